/*
 * Turns a list of ControleValores into list rows, choosing each row's view from the item's control
 * string compared in lower case. Items with control "card" or "tickets" are built by
 * CarteiraCardCell or CarteiraTicketScrollCell, and null, empty or unknown controls give a blank
 * View. A "paginacao" item shows a cell_paginacao view and calls carregarLista on the host
 * activity when it implements IListaPaginacaoActivity. The caller stops those calls by passing
 * true to setTerminouPaginacao.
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
import com.selrevel.app.userinterface.cell.CarteiraCardCell;
import com.selrevel.app.userinterface.cell.CarteiraTicketScrollCell;
import com.selrevel.app.userinterface.interfaces.IListaPaginacaoActivity;

public class CarteiraCardAdapter extends ArrayAdapter<ControleValores> {

    private boolean ultimoItem = false;
    /**
     * Count given at construction; only the constructor sets it, so items added later do not
     * change it.
     */
    private int totalItens = 0;
    private boolean terminouPaginacao = false;

    public CarteiraCardAdapter(Context context, int totalItens) {
        super(context, 0);
        this.terminouPaginacao = false;
        this.totalItens = totalItens;
    }

    public void setTerminouPaginacao(boolean terminouPaginacao) {
        this.terminouPaginacao = terminouPaginacao;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        // With totalItens 10, position 9 sets ultimoItem true and positions 0 to 8 set it false.
        this.ultimoItem = (position == this.totalItens - 1);

        ControleValores item = getItem(position);

        View viewBase;

        if (item.getControle() == null || item.getControle().isEmpty()) {
            return new View(getContext());
        }

        if (item.getControle().toLowerCase().equals("paginacao")) {
            // Needs at least one other item besides the marker: a list holding only the
            // "paginacao" item gets a blank view and no carregarLista call.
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

        if (o.getControle().toLowerCase().equals("card")) {
            viewBase = new CarteiraCardCell(getContext(),o).montarCelula();
        } else if (o.getControle().toLowerCase().equals("tickets")) {
            viewBase = new CarteiraTicketScrollCell(getContext(),o).montarCelula();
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
