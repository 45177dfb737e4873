/*
 * Maps ControleValores items to list rows by their control string, compared in lower case: null or
 * empty controls give a blank View. A "paginacao" item gives the cell_paginacao view while the
 * list holds more than one item and setTerminouPaginacao has not been given true. Rendering that
 * view calls carregarLista on the host activity if it implements IListaPaginacaoActivity.
 */
package com.selrevel.app.userinterface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.selrevel.app.R;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.userinterface.interfaces.IListaPaginacaoActivity;

public class CidadeListaAdapter extends ArrayAdapter<ControleValores> {

    private Boolean selecao;
    private boolean terminouPaginacao = false;

    public CidadeListaAdapter(Context context,Boolean selecao, String nome) {
        super(context, 0);
        this.terminouPaginacao = false;
        this.selecao = selecao;
    }

    public void setTerminouPaginacao(boolean terminouPaginacao) {
        this.terminouPaginacao = terminouPaginacao;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        ControleValores item = getItem(position);

        View viewBase;

        if (item.getControle() == null || item.getControle().isEmpty()) {
            return new View(getContext());
        }

        // Lower-casing lets "Paginacao" or "PAGINACAO" match as well.
        if (item.getControle().toLowerCase().equals("paginacao")) {
            if (getCount() > 1 && !terminouPaginacao) {
                viewBase = EfetuarPaginacao();
            } else {
                return new View(getContext());
            }
        } else {
            viewBase = montarCelula(item);
        }

        return viewBase;
    }

    public View montarCelula(ControleValores o) {
        View viewBase;

        if (o.getControle().toLowerCase().equals("cidade")) {
         viewBase = new View(getContext());
        } else {
            viewBase = new View(getContext());
        }

        return viewBase;
    }

    private View EfetuarPaginacao() {
        // The load call runs as a side effect of building the row, so it happens each time the
        // list asks for this position's view while the conditions hold, not once per page.
        if (getContext() instanceof IListaPaginacaoActivity){
            IListaPaginacaoActivity activity = (IListaPaginacaoActivity) getContext();
            activity.carregarLista();
        }

        // Inflated with a null parent, so the layout params of the XML root are not applied by the
        // inflater.
        LinearLayout oView =  (LinearLayout) ((LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.cell_paginacao, null);
        return oView;
    }
}
