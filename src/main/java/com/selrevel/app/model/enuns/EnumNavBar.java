/*
 * Assigns the two navigation bar variants the integer codes 1 and 2, read through getValue.
 */
package com.selrevel.app.model.enuns;

public enum EnumNavBar {
    Claro(1),
    Escuro(2);

    private final int value;

    EnumNavBar(int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }
}
