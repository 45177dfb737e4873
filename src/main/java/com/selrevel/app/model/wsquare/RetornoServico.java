/*
 * Holds a service reply: a success flag, a numeric code, a message and a list of ControleValores.
 * Gson fills it from the JSON body of each MobileService call that returns it.
 */
package com.selrevel.app.model.wsquare;

import java.util.List;

public class RetornoServico {
    private boolean sucesso;
    private int codigo;
    private String mensagem;

    private List<ControleValores> valores;

    public boolean isSucesso() {
        return sucesso;
    }

    public void setSucesso(boolean sucesso) {
        this.sucesso = sucesso;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public List<ControleValores> getValores() {
        return valores;
    }

    public void setValores(List<ControleValores> valores) {
        this.valores = valores;
    }

    /**
     * Never returns null: a null or empty list yields a new blank ControleValores, so callers must
     * inspect its content rather than test for null.
     */
    public ControleValores getPrimeiroValor() {
        if (this.valores != null && this.valores.size() > 0) {
            return this.valores.get(0);
        }
        else return new ControleValores();
    }

    /**
     * Returns null when the list is null or indice is past its end, e.g. indice 2 on a two-item
     * list. A negative indice passes the check, and get then throws.
     */
    public ControleValores getValorItem(int indice) {
        if (this.valores != null && this.valores.size() > indice) {
            return this.valores.get(indice);
        }
        else return null;
    }
}
