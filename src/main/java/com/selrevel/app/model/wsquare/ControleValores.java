package com.selrevel.app.model.wsquare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An action sent to the server or a row of its answer: the controle name (e.g. "user_signin",
 * "menu") and its values. Serialised by Gson as the request body and stored as JSON by Config, so
 * it keeps plain fields only. Names are compared ignoring case.
 */
public class ControleValores implements Serializable {

    private String controle;
    private List<ItemValor> valores = new ArrayList<ItemValor>();

    public ControleValores() {
    }

    public ControleValores(String controle) {
        this.controle = controle;
    }

    public String getControle() {
        return controle;
    }

    /**
     * True when this row's controle is the given name, ignoring case.
     */
    public boolean isControle(String nome) {
        return controle != null && controle.equalsIgnoreCase(nome);
    }

    /**
     * Adds the value, or replaces it when the item is already present (ignoring case), so a step
     * done twice keeps only its latest value.
     */
    public void adicionarValor(String item, String valor) {
        if (valores == null) {
            valores = new ArrayList<ItemValor>();
        }
        ItemValor itemValor = procurar(item);
        if (itemValor != null) {
            itemValor.setValor(valor);
        } else {
            valores.add(new ItemValor(item, valor));
        }
    }

    /**
     * The value of the item, looked up ignoring case ("qrcode" finds "qrCode"). Returns "" when
     * the item is absent or has no value, never null.
     */
    public String obterValor(String item) {
        ItemValor itemValor = procurar(item);
        return itemValor != null && itemValor.getValor() != null ? itemValor.getValor() : "";
    }

    /**
     * The value entry of the item, looked up ignoring case; null when absent.
     */
    private ItemValor procurar(String item) {
        if (valores != null) {
            for (ItemValor itemValor : valores) {
                if (itemValor.getItem() != null && itemValor.getItem().equalsIgnoreCase(item)) {
                    return itemValor;
                }
            }
        }
        return null;
    }

    /**
     * The value as an int; 0 when absent or not a number.
     */
    public int obterValorInt(String item) {
        String valor = obterValor(item).trim();
        try {
            return Integer.parseInt(valor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True for "true" (any case) or "1"; false otherwise, including when absent.
     */
    public boolean obterValorBool(String item) {
        String valor = obterValor(item).trim();
        return valor.equalsIgnoreCase("true") || valor.equals("1");
    }
}
