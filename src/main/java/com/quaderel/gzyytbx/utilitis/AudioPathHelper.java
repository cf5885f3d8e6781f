package com.quaderel.gzyytbx.utilitis;

/**
 * Kinds kept as plain ints 1..n (a network class, a bridge command type, a dialog layout).
 */
public final class AudioPathHelper {
    // All kinds of a set of n, in order: 1, 2, ..., n.
    public static int[] getTypes(int n) {
        int[] types = new int[n];
        for (int i = 0; i < n; i++)
            types[i] = i + 1;
        return types;
    }

    // The 0-based position of kind k, e.g. layout 4 is mode 3.
    public static int getLayoutMode(int kind) {
        return kind - 1;
    }
}
