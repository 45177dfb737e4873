/*
 * Wraps a list of ControleValores as the single request body that
 * MobileService.processarinformacoeslista posts.
 */
package com.selrevel.app.model.wsquare;

import java.io.Serializable;
import java.util.List;

public class ParametroServico implements Serializable {

    private List<ControleValores> parametros;

    public List<ControleValores> getParametros() {
        return parametros;
    }

    public void setParametros(List<ControleValores> parametros) {
        this.parametros = parametros;
    }
}
