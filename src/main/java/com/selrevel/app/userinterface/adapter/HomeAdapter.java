/*
 * Builds list rows from ControleValores items by their lower-cased control string: "menu" items go
 * to HomeItemCell, "user" items go to HomeCabecalhoCell, and null, empty or unrecognised controls
 * become a blank View. A "paginacao" item triggers carregarLista on the host activity when it
 * implements IListaPaginacaoActivity and shows the cell_paginacao layout. This happens only while
 * the list holds more than one item and setTerminouPaginacao has not been given true; otherwise
 * the item is blank.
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
import com.selrevel.app.userinterface.cell.HomeCabecalhoCell;
import com.selrevel.app.userinterface.cell.HomeItemCell;
import com.selrevel.app.userinterface.interfaces.IListaPaginacaoActivity;

public class HomeAdapter extends ArrayAdapter<ControleValores> {

    private boolean ultimoItem = false;
    private int totalItens = 0;
    private boolean terminouPaginacao = false;

    public HomeAdapter(Context context, int totalItens) {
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

        // Checked before the lower-casing below, which would otherwise fail on a null control.
        if (item.getControle() == null || item.getControle().isEmpty()) {
            return new View(getContext());
        }

        if (item.getControle().toLowerCase().equals("paginacao")) {
            if (getCount() > 1 && !terminouPaginacao) {
                viewBase = EfetuarPaginacao();
            } else {
                return new View(getContext());
            }
        } else {
            // A fresh cell view is built on every call; convertView is not reused.
            viewBase = montarCelula(item);
        }

        return viewBase;
    }

    public View montarCelula(ControleValores o) {
        View viewBase;

        if (o.getControle().toLowerCase().equals("menu")) {
            viewBase = new HomeItemCell(getContext(),o).montarCelula();
        } else if (o.getControle().toLowerCase().equals("user")) {
            viewBase = new HomeCabecalhoCell(getContext(),o).montarCelula();
        } else  {
            viewBase = new View(getContext());
        }

        return viewBase;
    }

    private View EfetuarPaginacao() {
        // When the context does not implement IListaPaginacaoActivity the loading row still shows
        // but nothing is requested.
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
