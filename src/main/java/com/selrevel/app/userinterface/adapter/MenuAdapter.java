/*
 * Turns ControleValores items into list rows by their lower-cased control string: "menu" items are
 * drawn by ItemMenuCell, and any other non-empty control except "paginacao" becomes a blank View.
 * A "paginacao" item calls carregarLista on the host activity, if it implements
 * IListaPaginacaoActivity, and shows cell_paginacao. This happens only while getCount() is above
 * one and terminouPaginacao is false; the caller sets that flag through setTerminouPaginacao once
 * loading should stop.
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
import com.selrevel.app.userinterface.cell.ItemMenuCell;
import com.selrevel.app.userinterface.interfaces.IListaPaginacaoActivity;

public class MenuAdapter extends ArrayAdapter<ControleValores> {

    private boolean ultimoItem = false;
    private int totalItens = 0;
    /**
     * Starts false and is reset to false by the constructor; only setTerminouPaginacao changes it
     * afterwards.
     */
    private boolean terminouPaginacao = false;

    public MenuAdapter(Context context, int totalItens) {
        super(context, 0);
        this.terminouPaginacao = false;
        this.totalItens = totalItens;
    }

    public void setTerminouPaginacao(boolean terminouPaginacao) {
        this.terminouPaginacao = terminouPaginacao;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        this.ultimoItem = (position == this.totalItens - 1);

        ControleValores item = getItem(position);

        View viewBase;

        if (item.getControle() == null || item.getControle().isEmpty()) {
            return new View(getContext());
        }

        if (item.getControle().toLowerCase().equals("paginacao")) {
            // Example: with three items where the last is the marker, the marker row triggers
            // carregarLista; after setTerminouPaginacao(true) the same row becomes a blank View.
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

        if (o.getControle().toLowerCase().equals("menu")) {
            viewBase = new ItemMenuCell(getContext(),o).montarCelula();
        } else  {
            viewBase = new View(getContext());
        }

        return viewBase;
    }

    private View EfetuarPaginacao() {
        if (getContext() instanceof IListaPaginacaoActivity){
            IListaPaginacaoActivity activity = (IListaPaginacaoActivity) getContext();
            activity.carregarLista();
        }

        LinearLayout oView =  (LinearLayout) ((LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.cell_paginacao, null);
        return oView;
    }
}
