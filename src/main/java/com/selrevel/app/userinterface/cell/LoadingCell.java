/*
 * Has the same build sequence as the other cells: montarCelula calls obterControles, then
 * preencherControles, which runs its label, button, image, click and extra steps in order. Every
 * step is empty and nothing inflates a layout. montarCelula therefore returns the viewPrincipal
 * field, which no code in the class assigns, so the result is null.
 */
package com.selrevel.app.userinterface.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class LoadingCell
{
    private View viewPrincipal;
    private Context oContexto;

    /**
     * Only the context is kept; the objeto argument is not stored.
     */
    public LoadingCell(Context oContexto, Object objeto)
    {
        this.oContexto = oContexto;
    }

    public View montarCelula()
    {
        LayoutInflater layoutInflater = (LayoutInflater) oContexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        obterControles();
        preencherControles();

        return viewPrincipal;
    }

    private void obterControles()
    {

    }

    private void preencherControles()
    {
        preencherLabels();
        preencherButton();
        preencherImages();
        preencherClicks();
        logicasEspecias();
    }

    private void preencherLabels()
    {

    }

    private void preencherButton()
    {

    }

    private void preencherImages()
    {

    }

    private void preencherClicks()
    {

    }

    private void logicasEspecias()
    {

    }
}
