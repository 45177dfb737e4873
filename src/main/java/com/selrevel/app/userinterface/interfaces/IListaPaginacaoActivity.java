/*
 * Declares one no-argument, no-result method, carregarLista, for implementers to supply.
 */
package com.selrevel.app.userinterface.interfaces;

public interface IListaPaginacaoActivity {
    public void carregarLista();
}
