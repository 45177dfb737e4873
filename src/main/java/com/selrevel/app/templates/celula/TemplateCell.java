/*
 * Builds the view for one list cell from a ControleValores item. montarCelula calls obterControles
 * and then preencherControles before it returns viewPrincipal, so controls are looked up before
 * any fill step runs.
 */
package com.selrevel.app.templates.celula;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selrevel.app.model.wsquare.ControleValores;

public class TemplateCell {

    private Context oContexto;
    private ControleValores objetoItem;
    private View viewPrincipal;

    public TemplateCell(Context oContexto, ControleValores objetoItem) {

        this.oContexto = oContexto;
        this.objetoItem = objetoItem;
    }

    public View montarCelula() {

        LayoutInflater inflater = (LayoutInflater) this.oContexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        obterControles();
        preencherControles();
        return this.viewPrincipal;
    }

    private void obterControles() {

    }

    /**
     * Fills labels, buttons, images, slider and switch, then sets click handlers, and runs
     * logicasEspecias last, after every other step.
     */
    private void preencherControles() {
        preencherLabels();
        preencherButton();
        preencherImages();
        preencherSlider();
        preencherSwitch();
        configurarClicks();

        logicasEspecias();
    }

    private void preencherLabels() {

    }

    private void preencherButton() {

    }

    private void preencherImages() {

    }

    private void preencherSlider() {

    }

    private void preencherSwitch() {

    }

    private void configurarClicks() {

    }

    private void logicasEspecias() {

    }
}
