/*
 * Loads the user profile from the service, lists its items, and can show a full-screen QR code for
 * a given text. Creation binds the views, reads an optional id from the launching intent and sends
 * the first request, and pull-to-refresh sends it again. A successful answer stores the QR code
 * value of the first user item in Config and fills the ListView through montarLista, which
 * replaces the adapter on page 1 and appends on later pages. paginando keeps one request in flight
 * at a time and is cleared on every answer path.
 */
package com.selrevel.app.userinterface.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.RetornoServico;
import com.selrevel.app.service.MobileServiceBuilder;
import com.selrevel.app.userinterface.adapter.HomeAdapter;
import com.selrevel.app.userinterface.common.Helper;
import com.selrevel.app.userinterface.common.WsqRefresh;
import com.google.zxing.WriterException;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    private WsqRefresh swpAtualizar;
    private View viewPrincipal;
    private Activity oActivity;

    private ListView lstItens;
    private ProgressBar loadingItens;

    private View viewSemResultado;
    private TextView lblSemResultadoMensagem;

    private View viewQrCode;
    private ImageView imgQrCode;
    private QRGEncoder qrgEncoder;
    private Bitmap bitmap;

    private List<ControleValores> objetosItem;
    private Config oConfig;
    private boolean paginando;
    private int paginaAtual;
    private String dataPaginacao;
    /**
     * Read from the intent's id extra by carregarExtras. It stays null when the extra is absent.
     */
    private String idObjetoItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPrincipal = inflater.inflate(R.layout.fragment_home, container, false);
        obterControles();
        carregarExtras();
        atualizarLista();
        return viewPrincipal;
    }

    private void obterControles() {
        oActivity = getActivity();
        oConfig = new Config(oActivity);

        swpAtualizar = viewPrincipal.findViewById(R.id.swpAtualizar);
        lstItens = viewPrincipal.findViewById(R.id.lstItens);
        loadingItens = viewPrincipal.findViewById(R.id.loadingItens);
        viewSemResultado = viewPrincipal.findViewById(R.id.viewSemResultado);
        lblSemResultadoMensagem = viewPrincipal.findViewById(R.id.lblSemResultadoMensagem);
        viewQrCode = viewPrincipal.findViewById(R.id.viewQrCode);
        imgQrCode = viewPrincipal.findViewById(R.id.imgQrCode);


        swpAtualizar.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                atualizarLista();
            }
        });
        viewQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                esconderQrCode();
            }
        });
    }

    /**
     * Shows the overlay and renders texto as a square QR bitmap three quarters the size of the
     * shorter screen side. Tapping the overlay hides it again.
     */
    public void exibirQrCode(String texto) {

        viewQrCode.setVisibility(View.VISIBLE);

        WindowManager manager = (WindowManager) getContext().getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // Example: a 1080 x 1920 screen gives a minimum of 1080, then 1080 * 3 / 4 = 810 pixels.
        smallerDimension = smallerDimension * 3 / 4;

        qrgEncoder = new QRGEncoder(
                texto, null,
                "TEXT_TYPE",
                smallerDimension);
        // If encoding fails, the error is logged and the overlay stays visible with whatever image
        // it held before.
        try {
            bitmap = qrgEncoder.encodeAsBitmap();
            imgQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.e("Tag", e.toString());
        }
    }

    public void esconderQrCode() {
        viewQrCode.setVisibility(View.GONE);
    }

    private void carregarExtras() {
        // Only a present id key sets idObjetoItem. Otherwise the field keeps its prior value.
        if (oActivity.getIntent().getExtras() != null && oActivity.getIntent().getExtras().size() > 0) {
            if (oActivity.getIntent().getExtras().containsKey("id")) {
                idObjetoItem = oActivity.getIntent().getStringExtra("id");
            }
        }
    }

    private void preencherControles() {
        loadingItens.setVisibility(View.VISIBLE);
    }

    public void atualizarLista() {
        // The spinner shows on every refresh. paginaAtual goes back to 0, so the next request
        // counts as page 1 and montarLista rebuilds the adapter.
        loadingItens.setVisibility(View.VISIBLE);
        paginando = false;
        paginaAtual = 0;
        dataPaginacao = Helper.formatarDataPaginacao(new Date());

        viewSemResultado.setVisibility(View.INVISIBLE);
        carregarLista();
    }

    public void carregarLista() {
        // Drops the call while a request is pending. atualizarLista clears the flag first, so a
        // refresh always sends.
        if (paginando) {
            return;
        }

        paginando = true;
        paginaAtual++;

        ControleValores oControle = new ControleValores("user_profile");

        Call<RetornoServico> oChamada = MobileServiceBuilder.montarServico(this.oActivity).processarinformacoes(oControle);

        oChamada.enqueue(new Callback<RetornoServico>() {
            @Override
            public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {
                if (!response.isSuccessful() ||
                        (response.body() == null || !response.body().isSucesso())) {
                    // The service's own message is preferred over the generic error string when it
                    // is not empty.
                    String mensagem = oActivity.getString(R.string.erroProcessamento);
                    if (response.body() != null && response.body().getMensagem() != null && !response.body().getMensagem().isEmpty()) {
                        mensagem = response.body().getMensagem();
                    }
                    Helper.showToast(oActivity, mensagem);
                    loadingItens.setVisibility(View.INVISIBLE);
                    paginando = false;
                    swpAtualizar.setRefreshing(false);
                    return;
                }

                RetornoServico oRetorno = response.body();
                objetosItem = oRetorno.getValores();

                // Only the first item of kind user updates the stored QR code. If none matches,
                // the stored value is left unchanged.
                for (ControleValores item :
                        objetosItem) {
                    if (item.isControle("user")) {
                        String qrcode = item.obterValor("qrcode");
                        oConfig.setQrCode(qrcode);
                        break;
                    }
                }

                // preencherControles only shows the spinner, and montarLista hides it again at its
                // end.
                preencherControles();

                montarLista();
            }

            @Override
            public void onFailure(Call<RetornoServico> call, Throwable t) {
                Log.e("erro", t.toString());
                // A network failure shows the empty message on the first page but leaves the
                // current list in place.
                exibirMensagemRetornoVazio();
                loadingItens.setVisibility(View.INVISIBLE);
                paginando = false;
                swpAtualizar.setRefreshing(false);
            }
        });
    }

    public void montarLista() {

        // paginaAtual is 1 after a refresh, so the list is rebuilt. Higher values append to the
        // existing adapter, and an empty page marks paging as finished instead.
        if (paginaAtual == 1) {
            if (objetosItem != null && objetosItem.size() > 0) {
                HomeAdapter oAdapter = new HomeAdapter(oActivity, objetosItem.size());
                oAdapter.addAll(objetosItem);
                lstItens.setAdapter(oAdapter);
            } else {
                exibirMensagemRetornoVazio();
            }
        } else {
            // Relies on page 1 having already set a HomeAdapter on the list.
            HomeAdapter oAdapter = (HomeAdapter) lstItens.getAdapter();

            if (objetosItem != null && objetosItem.size() > 0) {
                for (int x = 0; x < objetosItem.size(); x++) {
                    oAdapter.add(objetosItem.get(x));
                }
            } else {
                oAdapter.setTerminouPaginacao(true);
                oAdapter.notifyDataSetChanged();
            }
        }


        loadingItens.setVisibility(View.INVISIBLE);
        paginando = false;
        swpAtualizar.setRefreshing(false);
    }

    public void exibirMensagemRetornoVazio() {

        // The spinner and pull indicator are left to the caller, which hides them after this
        // returns.
        if (paginaAtual <= 1) {
            lblSemResultadoMensagem.setText(oActivity.getString(R.string.produto_vazio_mensagem));
            viewSemResultado.setVisibility(View.VISIBLE);
        }

    }


}
