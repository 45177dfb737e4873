/*
 * Callback contract: implementers receive a Boolean success flag and a list of ItemValor.
 */
package com.selrevel.app.userinterface.interfaces;

import com.selrevel.app.model.wsquare.ItemValor;

import java.util.List;

public interface ICompletarChamada {
    public void completarChamada(Boolean sucesso, List<ItemValor> itemValorList);
}
