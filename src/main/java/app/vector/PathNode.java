package app.vector;

/**
 * One command of SVG path data: its letter and its numbers.
 */
public final class PathNode {
    public char type;
    public float[] params;
}
