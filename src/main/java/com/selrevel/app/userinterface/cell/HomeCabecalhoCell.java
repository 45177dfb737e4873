/*
 * Builds a header view for one ControleValores item: montarCelula inflates cell_home_cabecalho,
 * looks up its views, then fills labels, loads images and wires the QR button, in that order.
 * Values are read by key from the item: name, fanPartnerType, membershipName, plan, picture, cover
 * and qrCode. The membershipName and plan labels are hidden unless their value is non-empty, and
 * images load through Picasso only when their URL is non-empty. Tapping btnQrcode passes the
 * qrCode value to exibirQrCode on the hosting PrincipalActivity.
 */
package com.selrevel.app.userinterface.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selrevel.app.R;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.userinterface.activity.PrincipalActivity;
import com.selrevel.app.userinterface.common.RoundedImageTransformation;
import com.selrevel.app.userinterface.common.WsqImageView;
import com.squareup.picasso.Picasso;

public class HomeCabecalhoCell {

    private ControleValores objetoItemPerfil;
    private Context oContexto;

    private View viewPrincipal, viewPremium;
    private WsqImageView imgCabecalho, imgFotoPerfil;
    private ImageButton btnQrcode;


    private TextView lblNomeSobrenome, lblPlano, lblSetor, lblPontos;

    public HomeCabecalhoCell(
            Context oContexto,
            ControleValores objetoItemPerfil
    ) {

        this.oContexto = oContexto;
        this.objetoItemPerfil = objetoItemPerfil;
    }

    public View montarCelula() {

        viewPrincipal = ((LayoutInflater) this.oContexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_home_cabecalho, null);

        this.obterControles();
        // Filling must follow obterControles, because the view fields are null until found in the
        // inflated layout.
        this.preencherControles();

        return viewPrincipal;
    }

    private void obterControles() {
        imgCabecalho = viewPrincipal.findViewById(R.id.imgCabecalho);
        imgFotoPerfil = viewPrincipal.findViewById(R.id.imgFotoPerfil);
        btnQrcode = viewPrincipal.findViewById(R.id.btnQrcode);

        lblNomeSobrenome = viewPrincipal.findViewById(R.id.lblNomeSobrenome);
        lblPlano = viewPrincipal.findViewById(R.id.lblPlano);
        lblSetor = viewPrincipal.findViewById(R.id.lblSetor);

        viewPremium = viewPrincipal.findViewById(R.id.viewPremium);
        lblPontos = viewPrincipal.findViewById(R.id.lblPontos);
    }

    private void preencherControles() {

        preencherLabels();
        preencherImages();
        configurarClicks();
    }

    private void preencherLabels() {
        // Nome e Sobrenome
        lblNomeSobrenome.setText(objetoItemPerfil.obterValor("name"));
        // The fanPartnerType value is shown in lblPontos, and further down the plan value goes
        // into lblSetor, not lblPlano.
        lblPontos.setText(objetoItemPerfil.obterValor("fanPartnerType"));
        // Both optional labels are hidden first, so an empty value leaves them GONE and taking no
        // space; a non-empty value makes them VISIBLE again.
        lblPlano.setVisibility(View.GONE);
        lblSetor.setVisibility(View.GONE);

        if (!objetoItemPerfil.obterValor("membershipName").isEmpty()) {
            lblPlano.setVisibility(View.VISIBLE);
            lblPlano.setText(objetoItemPerfil.obterValor("membershipName"));
        }

        if (!objetoItemPerfil.obterValor("plan").isEmpty()) {
            lblSetor.setVisibility(View.VISIBLE);
            lblSetor.setText(objetoItemPerfil.obterValor("plan"));
        }
    }

    private void preencherImages() {
        // Foto de Perfil
        if (!objetoItemPerfil.obterValor("picture").isEmpty()) {
            // perfil_sem_foto is shown while the picture loads; an empty picture value skips
            // loading and keeps the layout's image.
            Picasso.get()
                    .load(objetoItemPerfil.obterValor("picture"))
                    .transform(new RoundedImageTransformation())
                    .fit()
                    .placeholder(R.drawable.perfil_sem_foto)
                    .into(imgFotoPerfil);
        }

        // url de imagem
        if (!objetoItemPerfil.obterValor("cover").isEmpty()) {
            Picasso.get()
                    .load(objetoItemPerfil.obterValor("cover"))
                    .fit()
                    .centerCrop()
                    .into(imgCabecalho);
        }
    }

    private void configurarClicks() {
        // Precondition: the context passed in is a PrincipalActivity, since the click handler
        // casts it to one; the qrCode value is read at click time, not when the cell is built.
        btnQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PrincipalActivity)oContexto).exibirQrCode(objetoItemPerfil.obterValor("qrCode"));
            }
        });
    }
}
