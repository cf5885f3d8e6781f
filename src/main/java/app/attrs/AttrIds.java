/*
 * Holds two shared constant arrays of attribute ids; the second drops the middle id of the first.
 */
package app.attrs;

abstract public class AttrIds {
    /* android:name, android:id, android:tag */
    public static final int[] themeAttrs = {16842755, 16842960, 16842961};
    /* android:name, android:tag */
    public static final int[] alternateThemeAttrs = {16842755, 16842961};

}
