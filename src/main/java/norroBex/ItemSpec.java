/*
 * An immutable holder for one item's name, numeric code, enabled flag, label, width and height,
 * all set once in the constructor.
 */
package norroBex;

public final class ItemSpec {
    public final String name;
    public final boolean enabled;
    public final int code;
    public final String label;
    public final int width;
    public final int height;

    /**
     * The arguments put code before enabled, which differs from the field order.
     */
    public ItemSpec(String name, int code, boolean enabled, String label, int width, int height) {
        this.name = name;
        this.code = code;
        this.enabled = enabled;
        this.label = label;
        this.width = width;
        this.height = height;
    }
}
