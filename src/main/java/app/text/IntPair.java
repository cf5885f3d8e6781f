/*
 * Holds two mutable ints, set together by the constructor or left at zero.
 */
package app.text;

public final class IntPair {
    public int first;
    public int second;

    public IntPair() {
    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
