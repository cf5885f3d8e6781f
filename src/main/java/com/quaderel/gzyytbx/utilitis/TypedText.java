/*
 * Pairs a fixed int type with mutable text. Text starts as an empty string for every type except
 * 1, where it stays null. finalize() hands off to the superclass whatever the type.
 */
package com.quaderel.gzyytbx.utilitis;

public final class TypedText {
    public final int type;
    public String text;

    public TypedText(int productType) {
        type = productType;
        switch (type) {
            case 1:
                break;
            default:
                text = "";
                break;
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (type) {
            case 0:
                super.finalize();
                break;
            default:
                super.finalize();
                break;
        }
    }
}
