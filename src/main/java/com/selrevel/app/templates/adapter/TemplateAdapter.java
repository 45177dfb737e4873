/*
 * Renders ControleValores rows for a paginated list. getView sends a row whose control is
 * "paginacao" to a loading row that asks the hosting context for the next page, and sends other
 * rows to montarCelula. The owner sets terminouPaginacao when a page comes back empty, and that
 * turns the loading row into a blank view.
 */
package com.selrevel.app.templates.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.selrevel.app.R;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.userinterface.interfaces.IListaPaginacaoActivity;

public class TemplateAdapter extends ArrayAdapter<ControleValores> {

    private boolean ultimoItem = false;
    /**
     * Row count passed at construction; add and addAll do not change it.
     */
    private int totalItens = 0;
    private boolean terminouPaginacao = false;

    public TemplateAdapter(Context context, int totalItens) {
        // Resource id 0 is passed because getView builds every row itself.
        super(context, 0);
        this.terminouPaginacao = false;
        this.totalItens = totalItens;
    }

    public void setTerminouPaginacao(boolean terminouPaginacao) {
        this.terminouPaginacao = terminouPaginacao;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ultimoItem = position == totalItens - 1;

        ControleValores item = getItem(position);
        if (item.getControle() == null || item.getControle().isEmpty()) {
            return new View(getContext());
        }

        // The match ignores case, so "Paginacao" and "PAGINACAO" both take this branch.
        if (item.getControle().toLowerCase().equals("paginacao")) {
            // With getCount() of 1 the paginacao row is the only row, so it stays blank and
            // requests nothing.
            if (getCount() > 1 && !terminouPaginacao)
                return EfetuarPaginacao();
            else
                return new View(getContext());
        } else
            return montarCelula(item);
    }

    public View montarCelula(ControleValores objetoItem) {

        if (objetoItem.getControle().toLowerCase().equals("<celula1>")) {

        }
        else if (objetoItem.getControle().toLowerCase().equals("<celula2>")) {

        }
        else if (objetoItem.getControle().toLowerCase().equals("<celula3>")) {

        }

        return new View(getContext());
    }

    private View EfetuarPaginacao() {

        // This request runs on every draw of the row, so repeat calls reach the context while a
        // page is still loading.
        if (getContext() instanceof IListaPaginacaoActivity) {
            IListaPaginacaoActivity activity = (IListaPaginacaoActivity) getContext();
            activity.carregarLista();
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout viewPrincipal = (LinearLayout) inflater.inflate(R.layout.cell_paginacao, null);

        return viewPrincipal;
    }
}
