/*
 * Builds one side-menu row from a ControleValores record. montarCelula inflates cell_item_menu,
 * looks up the title, icon and button views, then fills them. The text comes from "title" and the
 * icon from a fixed mapping of "icon" keys to drawables. A "disabled" flag dims the title and icon
 * to 40% opacity. A click routes by "type": "wv" opens DetalheWebActivity with the item's data as
 * extras, and "app" calls back into the hosting PrincipalActivity to either log out or close the
 * menu.
 */
package com.selrevel.app.userinterface.cell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrevel.app.R;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.userinterface.activity.PrincipalActivity;
import com.selrevel.app.userinterface.activity.DetalheWebActivity;

public class ItemMenuCell
{
    private View viewPrincipal;
    private Context oContexto;
    private ControleValores objetoItem;

    private TextView lblTitulo;
    private ImageView imgIcone;

    private Button btnDetalheItem;

    public ItemMenuCell(Context oContexto, ControleValores objetoItem)
    {
        this.oContexto = oContexto;
        this.objetoItem = objetoItem;
    }

    public View montarCelula()
    {
        LayoutInflater layoutInflater = (LayoutInflater) oContexto.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        viewPrincipal = layoutInflater.inflate(R.layout.cell_item_menu, null);

        // The views must be looked up before they are filled, since every fill step dereferences
        // the fields set by obterControles.
        obterControles();
        preencherControles();

        return viewPrincipal;
    }

    private void obterControles()
    {
        lblTitulo = viewPrincipal.findViewById(R.id.lblTitulo);
        imgIcone = viewPrincipal.findViewById(R.id.imgIcone);
        btnDetalheItem = viewPrincipal.findViewById(R.id.btnDetalheItem);
    }

    private void preencherControles()
    {
        preencherLabels();
        preencherImages();
        configurarClicks();

        // Both branches set alpha explicitly, so the result does not depend on the alpha declared
        // in the layout. A disabled item is only dimmed: the click listener attached above still
        // fires.
        if (objetoItem.obterValorBool("disabled"))
        {
            lblTitulo.setAlpha(0.4f);
            imgIcone.setAlpha(0.4f);
        }
        else
        {
            lblTitulo.setAlpha(1f);
            imgIcone.setAlpha(1f);
        }
    }

    private void preencherLabels()
    {
        lblTitulo.setText(objetoItem.obterValor("title"));
    }

    private void preencherImages()
    {
        // Visibility is reset to VISIBLE first, so only the default branch below leaves the icon
        // hidden.
        imgIcone.setVisibility(View.VISIBLE);
        // Matching is exact and case-sensitive: "Ajuda" falls to default while "ajuda" shows
        // menu_ajuda. A switch on a String throws NullPointerException if the value is null.
        switch (objetoItem.obterValor("icon"))
        {
            case "id":
                imgIcone.setImageResource(R.drawable.menu_id);
                break;
            case "meus_dados":
                imgIcone.setImageResource(R.drawable.menu_meus_dados);
                break;
            case "perfil":
                imgIcone.setImageResource(R.drawable.menu_perfil);
                break;
            case "atividades":
                imgIcone.setImageResource(R.drawable.menu_atividades);
                break;
            case "servicos":
                imgIcone.setImageResource(R.drawable.menu_servicos);
                break;
            case "carteira":
                imgIcone.setImageResource(R.drawable.menu_carteira);
                break;
            case "pagamentos":
                imgIcone.setImageResource(R.drawable.menu_pagamentos);
                break;
            case "pontos_recompensas":
                imgIcone.setImageResource(R.drawable.menu_pontos_recompensas);
                break;
            case "notificacoes":
                imgIcone.setImageResource(R.drawable.menu_notificacoes);
                break;
            case "privacidade_seguranca":
                imgIcone.setImageResource(R.drawable.menu_privacidade_seguranca);
                break;
            case "ajuda":
                imgIcone.setImageResource(R.drawable.menu_ajuda);
                break;
            case "sair":
                imgIcone.setImageResource(R.drawable.menu_sair);
                break;
            default:
                // GONE, unlike INVISIBLE, frees the icon's space so the title can take it.
                imgIcone.setVisibility(View.GONE);
                break;
        }
    }

    private void configurarClicks()
    {
        btnDetalheItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The type comparison ignores case, so "WV" also counts as a web item. The extras
                // mirror those sent by HomeItemCell.
                if (objetoItem.obterValor("type").equalsIgnoreCase("wv"))
                {
                    Intent novaActivity = new Intent(oContexto, DetalheWebActivity.class);
                    novaActivity.putExtra("titulo", objetoItem.obterValor("title"));
                    novaActivity.putExtra("url", objetoItem.obterValor("url"));
                    novaActivity.putExtra("autenticar", objetoItem.obterValorBool("autenticar"));
                    novaActivity.putExtra("action", objetoItem.obterValor("urlAction"));
                    oContexto.startActivity(novaActivity);
                }
                else if (objetoItem.obterValor("type").equalsIgnoreCase("app"))
                {
                    // The cast requires the cell's context to be a PrincipalActivity. Any other
                    // context throws ClassCastException when an "app" item is clicked.
                    PrincipalActivity activity = (PrincipalActivity) oContexto;
                    // For example, "Sair da conta" or "Logout" triggers acaoSair, while "Perfil"
                    // only closes the menu.
                    if (objetoItem.obterValor("title").toLowerCase().contains("sair") || objetoItem.obterValor("title").toLowerCase().contains("logout"))
                    {
                        activity.acaoSair();
                    }
                    else
                    {
                        activity.fecharMenu();
                    }
                }
            }
        });
    }
}
