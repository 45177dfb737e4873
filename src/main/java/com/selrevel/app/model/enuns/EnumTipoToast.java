/*
 * Numbers the four toast message kinds from 1 to 4 in declaration order; getValue returns that
 * code.
 */
package com.selrevel.app.model.enuns;

public enum EnumTipoToast {
    Padrao(1),
    Erro(2),
    Sucesso(3),
    Alerta(4);

    private final int value;

    EnumTipoToast(int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }
}
