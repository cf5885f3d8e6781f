/*
 * Holds five public static arrays of integer attribute identifiers, grouped by category for other
 * code to read. The class is abstract and has no other members.
 */
package app.resources;

public abstract class ResourceAttrIds {

    public final static int[] baseAttrIds = {
        16843173, 16843551, 16844359, 2130903081, 2130903411
    };
    public static final int[] sizeAttrIds = { 2130903339, 2130903340, 2130903341, 2130903342, 2130903343, 2130903344, 2130903345 };
    public static final int[] stateAttrIds = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903337, 2130903346, 2130903347, 2130903348, 2130903726 };
    public static final int[] colorAttrIds = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    /**
     * Its first identifier also appears in baseAttrIds, so the same attribute belongs to both
     * groups.
     */
    public static final int[] miscAttrIds = { 16843173, 16844052 };
}
