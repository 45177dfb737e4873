package com.selrevel.app.model.wsquare;

import java.io.Serializable;

/**
 * One named value of a ControleValores, e.g. item "cpf" with valor "123.456.789-09". Also used as
 * an option of the pickers (item is the label, valor the code).
 */
public class ItemValor implements Serializable {

    private String item;
    private String valor;

    public ItemValor() {
    }

    public ItemValor(String item, String valor) {
        this.item = item;
        this.valor = valor;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
