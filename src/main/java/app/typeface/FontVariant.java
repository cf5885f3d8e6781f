package app.typeface;

/**
 * One font file of a family: its weight (400 regular, 700 bold) and whether it is italic.
 */
public final class FontVariant {
    public int weight;
    public boolean italic;
}
