/*
 * Builds the view for one home-screen item from a ControleValores record: montarCelula inflates
 * cell_home_item, finds its single button, writes the "title" value on it and attaches a click
 * listener. A click routes by the item's values. A title containing "estádio" opens
 * CarteiraActivity. Otherwise a "type" of "wv" opens DetalheWebActivity with the item's title,
 * url, autenticar flag and urlAction as extras. Any other type does nothing.
 */
package com.selrevel.app.userinterface.cell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.selrevel.app.R;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.userinterface.activity.CarteiraActivity;
import com.selrevel.app.userinterface.activity.DetalheWebActivity;

public class HomeItemCell
{
    private View viewPrincipal;
    private Context oContexto;
    private ControleValores objetoItem;

    private Button btnDetalheItem;

    public HomeItemCell(Context oContexto, ControleValores objetoItem)
    {
        this.oContexto = oContexto;
        this.objetoItem = objetoItem;
    }

    public View montarCelula()
    {
        LayoutInflater layoutInflater = (LayoutInflater) oContexto.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout_ attributes on the root of cell_home_item are not applied
        // until the caller adds the view to a container.
        viewPrincipal = layoutInflater.inflate(R.layout.cell_home_item, null);

        // obterControles must run first, because preencherControles reads btnDetalheItem, which
        // stays null until it is looked up here.
        obterControles();
        preencherControles();

        return viewPrincipal;
    }

    private void obterControles()
    {
        btnDetalheItem = viewPrincipal.findViewById(R.id.btnDetalheItem);
    }

    private void preencherControles()
    {
        preencherLabels();
        preencherImages();
        configurarClicks();
    }

    private void preencherLabels()
    {
        btnDetalheItem.setText(objetoItem.obterValor("title"));
    }

    private void preencherImages()
    {

    }

    private void configurarClicks()
    {
        btnDetalheItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The title test runs before the type test, so an item titled "Estádio" opens the
                // wallet screen even when its type is "wv". The lowercasing uses the default
                // locale.
                if (objetoItem.obterValor("title").toLowerCase().contains("estádio"))
                {
                    Intent novaActivity = new Intent(oContexto, CarteiraActivity.class);
                    oContexto.startActivity(novaActivity);

                }
                else if (objetoItem.obterValor("type").equalsIgnoreCase("wv"))
                {
                    Intent novaActivity = new Intent(oContexto, DetalheWebActivity.class);
                    novaActivity.putExtra("titulo", objetoItem.obterValor("title"));
                    novaActivity.putExtra("url", objetoItem.obterValor("url"));
                    novaActivity.putExtra("autenticar", objetoItem.obterValorBool("autenticar"));
                    novaActivity.putExtra("action", objetoItem.obterValor("urlAction"));
                    oContexto.startActivity(novaActivity);
                }
            }
        });
    }
}
