package app.drawing;

/**
 * Takes the start point of a corner's outline.
 */
public interface ExerciseTypeTwoHost {
    void setCorner(float x, float y);
}
