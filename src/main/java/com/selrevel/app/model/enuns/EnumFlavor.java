/*
 * Maps each build flavor constant to a fixed integer code, returned by getValue.
 */
package com.selrevel.app.model.enuns;

public enum EnumFlavor {
    AllianzParque(1),
    Guarani(2);

    private final int value;

    EnumFlavor(int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }
}
