/*
 * Builds a set of ticket cards: montarCelula inflates cell_carteira_ticket_scroll, clears its
 * viewPrincipalScroll container and fills it with one view per wallet entry whose control is
 * "ticket". The entries come from Config.getCarteira(), read again on each build, not from the
 * ControleValores passed to the constructor. montarTicket inflates view_carteira_ticket, fills its
 * labels, draws three QR codes through exibirQrCode and sizes the card to 80% of the screen width,
 * giving the first and last cards their own outer margins. The back button calls
 * selecionarCarteira on the activity hosting the view.
 */
package com.selrevel.app.userinterface.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.userinterface.activity.CarteiraActivity;
import com.selrevel.app.userinterface.activity.PrincipalActivity;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.List;

public class CarteiraTicketScrollCell {

    private ControleValores objetoItem;
    private Context oContexto;
    /**
     * Created in the constructor from the context; it supplies the wallet list that
     * logicasEspecias reads.
     */
    private Config oConfig;

    private View viewPrincipal, scrollItens;
    private LinearLayout viewPrincipalScroll;


    /**
     * Encoder and bitmap are shared fields, overwritten by each exibirQrCode call.
     */
    private QRGEncoder qrgEncoder;
    private Bitmap bitmap;

    public CarteiraTicketScrollCell(
            Context oContexto,
            ControleValores objetoItem
    ) {

        this.oContexto = oContexto;
        this.objetoItem = objetoItem;
        oConfig = new Config(oContexto);
    }

    public View montarCelula() {

        viewPrincipal = ((LayoutInflater) this.oContexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_carteira_ticket_scroll, null);

        this.obterControles();
        this.preencherControles();

        return viewPrincipal;
    }

    private void obterControles() {
        scrollItens = viewPrincipal.findViewById(R.id.scrollItens);
        viewPrincipalScroll = viewPrincipal.findViewById(R.id.viewPrincipalScroll);
    }

    private void preencherControles() {

        logicasEspecias();
    }

    private void logicasEspecias() {

        // Clearing first keeps a repeated build from stacking a second copy of the tickets.
        this.viewPrincipalScroll.removeAllViews();

        List<ControleValores> listaCarteira = oConfig.getCarteira();
        List<ControleValores> listaTickets;

        // A null or empty wallet leaves the container empty.
        if ((listaCarteira != null) && (!listaCarteira.isEmpty())) {
            listaTickets = new ArrayList<>();

            for (ControleValores item : listaCarteira) {
                if (item.isControle("ticket")) {
                    listaTickets.add(item);
                }
            }

            if (!listaTickets.isEmpty()) {
                int indice = 0;

                for (ControleValores item : listaTickets) {
                    if (item.isControle("ticket")) {
                        // The index marks position: with three tickets, index 0 is passed as
                        // first, index 2 as last, and index 1 as neither.
                        viewPrincipalScroll.addView(montarTicket(item,indice == 0,indice == listaTickets.size() - 1,listaTickets.size()));
                    }

                    indice ++;
                }
            }
        }
    }

    private View montarTicket(
            ControleValores item,
            boolean primeiro,
            boolean ultimo,
            int numTickets
    ) {
        View viewTicket = ((LayoutInflater) this.oContexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_carteira_ticket, null);

        // obter controles

        View viewCard;
        TextView lblTicketType,lblEventDescription, lblSector, lblName, lblDocument;
        ImageView imgQrCodePrincipal, imgQrCodeLeft, imgQrCodeRight;
        Button btnVoltarCarteira;

        viewCard = viewTicket.findViewById(R.id.viewCard);

        lblTicketType = viewTicket.findViewById(R.id.lblTicketType);
        lblEventDescription = viewTicket.findViewById(R.id.lblEventDescription);
        lblSector = viewTicket.findViewById(R.id.lblSector);
        lblName = viewTicket.findViewById(R.id.lblName);
        lblDocument = viewTicket.findViewById(R.id.lblDocument);

        imgQrCodePrincipal = viewTicket.findViewById(R.id.imgQrCodePrincipal);
        imgQrCodeLeft = viewTicket.findViewById(R.id.imgQrCodeLeft);
        imgQrCodeRight = viewTicket.findViewById(R.id.imgQrCodeRight);

        btnVoltarCarteira = viewTicket.findViewById(R.id.btnVoltarCarteira);

        // obter medidas da tela

        DisplayMetrics metrics = this.oContexto.getResources().getDisplayMetrics();
        // Example: a 1080 px wide screen gives an 864 px card.
        int larguraTicket = (int) (metrics.widthPixels * 0.8);

        // mensagens

        lblTicketType.setText(item.obterValor("ticketType").toUpperCase());
        lblEventDescription.setText(item.obterValor("eventDescription").toUpperCase());
        lblSector.setText(item.obterValor("sector").toUpperCase());
        lblName.setText(item.obterValor("name").toUpperCase());
        lblDocument.setText(item.obterValor("document").toUpperCase());

        // gerar QR Code Central

        exibirQrCode(imgQrCodePrincipal,item.obterValor("qrCodePrincipal"));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgQrCodePrincipal.getLayoutParams();

        // The main QR code is a square 30 dp narrower than the card; at density 3 that is 864 - 90
        // = 774 px a side.
        params.width = larguraTicket - (int) (30.0f * metrics.density);
        params.height = larguraTicket - (int) (30.0f * metrics.density);

        imgQrCodePrincipal.setLayoutParams(params);

        // gerar QR Code nas laterais

        exibirQrCode(imgQrCodeLeft,item.obterValor("qrCodeLeft"));
        exibirQrCode(imgQrCodeRight,item.obterValor("qrCodeRight"));

        // configurar click botão voltar

        btnVoltarCarteira.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: the host context is a CarteiraActivity or a PrincipalActivity,
                // since the else branch casts to the latter.
                if (oContexto instanceof CarteiraActivity) {
                    ((CarteiraActivity)oContexto).selecionarCarteira();
                } else {
                    ((PrincipalActivity)oContexto).selecionarCarteira();
                }
            }
        });

        // configurar o card do ticket -----------------------------------

        LinearLayout.LayoutParams paramsCard;

        paramsCard = (LinearLayout.LayoutParams) viewCard.getLayoutParams();

        // pegar os margin atuais

        int left, top, right, bottom;

        // Top and bottom margins from the layout are kept as read; left is always replaced, and
        // right only for a last card that is not also the first.
        left = paramsCard.leftMargin;
        top = paramsCard.topMargin;
        right = paramsCard.rightMargin;
        bottom = paramsCard.bottomMargin;

        // configurar novo Margin Left

        float primeiraLeft = 0;
        float ultimaRight = 0;

        if (primeiro){
            primeiraLeft = 27;
        }

        // Left margin is 27 dp for the first card (81 px at density 3) and 0 for all others,
        // overriding the layout's value.
        left = (int) (metrics.density * primeiraLeft);


        // A single ticket is both first and last, so it gets the 27 dp left margin but keeps the
        // layout's right margin.
        if (!primeiro) {
            if (ultimo) {
                // The last of several cards gets a 17 dp right margin, 51 px at density 3.
                ultimaRight = 17;
                right = (int) (metrics.density * ultimaRight);
            }
        }

        paramsCard.setMargins(left,top,right,bottom);
        // Card width is set to larguraTicket, so the card spans 80% of the screen width whatever
        // width the layout declares.
        paramsCard.width = larguraTicket;

        viewCard.setLayoutParams(paramsCard);

        // retornar View

        return viewTicket;
    }

    public void exibirQrCode (ImageView imgQrCode, String texto) {
        //Find screen size
        WindowManager manager = (WindowManager) this.oContexto.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // Bitmap side is three quarters of the shorter screen side in integer arithmetic: 1080 by
        // 2340 gives 1080 * 3 / 4 = 810 px, independent of the ImageView size set in montarTicket.
        int smallerDimension = (width < height ? width : height) * 3/4;

        qrgEncoder = new QRGEncoder(texto, null, "TEXT_TYPE", smallerDimension);

        try {
            //Setting the QR code in ImageView
            bitmap = qrgEncoder.encodeAsBitmap();
            imgQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.e("Tag", e.toString());
        }
    }
}
