/*
 * Immutable holder of two booleans, which the constructor assigns in first, second order.
 */
package app.pay;

public final class FlagPair {
    public final boolean second;
    public final boolean first;

    public FlagPair(boolean z, boolean z2) {
        this.first = z;
        this.second = z2;
    }
}
