/*
 * Pairs each gender option with a one-letter code string, returned by getValue.
 */
package com.selrevel.app.model.enuns;

public enum EnumGenero {
    Feminino("F"),
    Masculino("M"),
    NaoBinario("N");

    private final String value;

    EnumGenero(String newValue) {
        value = newValue;
    }

    public String getValue() {
        return value;
    }
}
