/*
 * Builds one card view for a ControleValores item: montarCelula inflates cell_carteira_card, looks
 * up its labels and images, then fills them from the item's values. Text comes from the keys
 * heroTitleText, heroSubtitleText, cpf, status and plan, shown in upper case. Picasso loads the
 * logo and background images from their URL values. The cell keeps no state beyond the inflated
 * view and its child references, and the adapter makes a new instance per row.
 */
package com.selrevel.app.userinterface.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrevel.app.R;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.userinterface.common.RoundedImageTransformation;
import com.selrevel.app.userinterface.common.WsqImageView;
import com.squareup.picasso.Picasso;

public class CarteiraCardCell {

    private ControleValores objetoItem;
    private Context oContexto;

    private View viewPrincipal;
    private WsqImageView imgLogo, imgBanner;
    private TextView lblNome, lblAppId, lblCpf, lblStatus,lblPlano;

    public CarteiraCardCell(
            Context oContexto,
            ControleValores objetoItem
    ) {

        this.oContexto = oContexto;
        this.objetoItem = objetoItem;
    }

    public View montarCelula() {

        viewPrincipal = ((LayoutInflater) this.oContexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_carteira_card, null);

        // Must run before filling, since the label and image fields stay null until looked up in
        // the freshly inflated view.
        this.obterControles();
        this.preencherControles();

        return viewPrincipal;
    }

    private void obterControles() {
        imgLogo = viewPrincipal.findViewById(R.id.imgLogo);
        imgBanner = viewPrincipal.findViewById(R.id.imgBanner);

        lblNome = viewPrincipal.findViewById(R.id.lblNome);
        lblAppId = viewPrincipal.findViewById(R.id.lblAppId);
        lblCpf = viewPrincipal.findViewById(R.id.lblCpf);
        lblStatus = viewPrincipal.findViewById(R.id.lblStatus);
        lblPlano = viewPrincipal.findViewById(R.id.lblPlano);
    }

    private void preencherControles() {
        preencherLabels();
        preencherImages();
        configurarClicks();
    }

    private void preencherLabels() {
        lblNome.setText(objetoItem.obterValor("heroTitleText").toUpperCase());
        lblAppId.setText(objetoItem.obterValor("heroSubtitleText").toUpperCase());
        lblCpf.setText(objetoItem.obterValor("cpf").toUpperCase());
        lblStatus.setText(objetoItem.obterValor("status").toUpperCase());
        lblPlano.setText(objetoItem.obterValor("plan").toUpperCase());
    }

    private void preencherImages() {
        // url de imagem
        String strUrlImg = objetoItem.obterValor("logoUrl");
        // An empty URL skips the load, leaving whatever the layout sets in imgLogo.
        if (!strUrlImg.isEmpty()) {
            // The logo is scaled to fit entirely inside the view and then passed through
            // RoundedImageTransformation.
            Picasso.get()
                    .load(strUrlImg)
                    .fit()
                    .centerInside()
                    .transform(new RoundedImageTransformation())
                    .into(imgLogo);
        }

        strUrlImg = objetoItem.obterValor("heroBackgroundUrl");
        if (!strUrlImg.isEmpty()) {
            // The banner is scaled to fill the view, cropping the overflow.
            Picasso.get()
                    .load(strUrlImg)
                    .fit()
                    .centerCrop()
                    .into(imgBanner);
        }
    }

    private void configurarClicks() {

    }
}
