/*
 * Shows the user's wallet as a list that switches between card entries and ticket entries. On
 * creation it first draws the wallet cached in Config, then asks the service for the current
 * wallet, stores the answer back in Config and redraws from it. The two buttons and
 * pull-to-refresh share one flow: montarCardsTickets splits the cached list by control kind and
 * hands the selected kind to montarLista or montarTickets, which fill the ListView or show an
 * empty message. paginando, paginaAtual and the refresh spinner are shared by these steps and
 * reset when a drawing step ends.
 */
package com.selrevel.app.userinterface.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.RetornoServico;
import com.selrevel.app.service.MobileServiceBuilder;
import com.selrevel.app.userinterface.adapter.CarteiraCardAdapter;
import com.selrevel.app.userinterface.common.Helper;
import com.selrevel.app.userinterface.common.WsqRefresh;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarteiraFragment extends Fragment {

    private WsqRefresh swpAtualizar;
    private View viewPrincipal;
    private Activity oActivity;

    private ListView lstItens;
    private ProgressBar loadingItens;

    private View viewSemResultado;
    private TextView lblSemResultadoMensagem;

    private Button btnCarteira;
    private Button btnQrCodes;

    private List<ControleValores> objetosItem;
    private List<ControleValores> objetosItemCards;
    private List<ControleValores> objetosItemTickets;
    private Config oConfig;
    private boolean paginando;
    private int paginaAtual;
    private String dataPaginacao;
    /**
     * Marks which view is active: true for cards and false for tickets. It is set by the
     * constructor and by the two buttons.
     */
    private Boolean carteiraSelecionada = true;

    public CarteiraFragment() {

    }

    /**
     * Lets the host choose the tab the fragment opens on.
     */
    public CarteiraFragment(boolean carteiraSelecionada) {
        super();
        this.carteiraSelecionada = carteiraSelecionada;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPrincipal = inflater.inflate(R.layout.fragment_carteira, container, false);
        obterControles();


        // montarCardsTickets(false) draws from the cache before the request is sent, so a stored
        // wallet appears at once. With no cache it only shows the spinner.
        configurarClicks();
        montarCardsTickets(false);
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
        btnCarteira = viewPrincipal.findViewById(R.id.btnCarteira);
        btnQrCodes = viewPrincipal.findViewById(R.id.btnQrCodes);


        // Pull-to-refresh restarts the request from the first page.
        swpAtualizar.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                atualizarLista();
            }
        });
    }

    public void selecionarCarteira() {
        carteiraSelecionada = true;
        montarCardsTickets(false);
    }

    private void configurarClicks() {
        btnCarteira.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarCarteira();
            }
        });
        // Both buttons redraw from the wallet cached in Config and send no request.
        btnQrCodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carteiraSelecionada = false;
                montarCardsTickets(false);
            }
        });
    }

    private void preencherControles() {
        loadingItens.setVisibility(View.VISIBLE);
    }

    public void atualizarLista() {

        // Clearing paginando here lets carregarLista send even while an earlier request is
        // pending. paginaAtual goes back to 0, so the request counts as page 1.
        paginando = false;
        paginaAtual = 0;
        dataPaginacao = Helper.formatarDataPaginacao(new Date());

        viewSemResultado.setVisibility(View.INVISIBLE);

        carregarLista();

    }

    /**
     * primeira is true only when called with a fresh server answer. False means a redraw from the
     * cache.
     */
    public void montarCardsTickets(boolean primeira) {
        if (carteiraSelecionada) {
            btnCarteira.setBackgroundResource(R.drawable.app_widget_btn_fill_preto_color3);
            btnQrCodes.setBackgroundResource(R.drawable.app_widget_btn_line_preto);
        } else {
            btnQrCodes.setBackgroundResource(R.drawable.app_widget_btn_fill_preto_color3);
            btnCarteira.setBackgroundResource(R.drawable.app_widget_btn_line_preto);
        }

        objetosItem = oConfig.getCarteira();
        // With no cached wallet, a cache redraw leaves the spinner showing and waits for the
        // server. A server answer with no items shows the empty message.
        if (objetosItem == null || objetosItem.isEmpty()) {
            if (primeira == false) {
                loadingItens.setVisibility(View.VISIBLE);
                return;
            }
            exibirMensagemRetornoVazio();
            return;
        }

        // Items are split by control kind, and an item matching neither kind is left out of both
        // lists.
        objetosItemCards = new ArrayList<ControleValores>();
        for (ControleValores controle :
                objetosItem) {
            if (controle.isControle("card")) {
                objetosItemCards.add(controle);
            }
        }

        objetosItemTickets = new ArrayList<ControleValores>();
        for (ControleValores controle :
                objetosItem) {
            if (controle.isControle("ticket")) {
                objetosItemTickets.add(controle);
            }
        }

        // When drawing from the cache and the selected kind has no items, this returns early and
        // leaves the list, spinner and refresh indicator as they are. From the server, montarLista
        // and montarTickets show the empty message instead.
        if (carteiraSelecionada) {
            if (!primeira && (objetosItemCards == null || objetosItemCards.isEmpty() == true)) {
                return;
            }
            montarLista();
        } else {
            if (!primeira && (objetosItemTickets == null || objetosItemTickets.isEmpty() == true)) {
                return;
            }
            montarTickets();
        }
    }

    public void carregarLista() {
        // Allows one request at a time. paginando is cleared when the answer or the failure
        // arrives, and by atualizarLista.
        if (paginando) {
            return;
        }

        paginando = true;
        paginaAtual++;

        // The request names the user_wallet control.
        ControleValores oControle = new ControleValores("user_wallet");

        Call<RetornoServico> oChamada = MobileServiceBuilder.montarServico(this.oActivity).processarinformacoes(oControle);

        oChamada.enqueue(new Callback<RetornoServico>() {
            @Override
            public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {
                // An HTTP error, an empty body or a service-reported failure only stops the
                // spinners, and whatever was already on screen stays.
                if (!response.isSuccessful() ||
                        (response.body() == null || !response.body().isSucesso())) {
                    loadingItens.setVisibility(View.INVISIBLE);
                    paginando = false;
                    swpAtualizar.setRefreshing(false);
                    return;
                }

                RetornoServico oRetorno = response.body();

                // The answer replaces the cache before drawing, so later tab switches draw from
                // it.
                objetosItem = oRetorno.getValores();
                oConfig.setCarteira(objetosItem);

                // Passing true means an empty answer, or an empty selected kind, shows the empty
                // message instead of returning silently.
                montarCardsTickets(true);


            }

            @Override
            public void onFailure(Call<RetornoServico> call, Throwable t) {
                loadingItens.setVisibility(View.INVISIBLE);
                paginando = false;
                swpAtualizar.setRefreshing(false);
            }
        });

    }

    public void montarLista() {
        if (objetosItemCards != null && objetosItemCards.size() > 0) {
            // The adapter is given the count first and then every card item.
            CarteiraCardAdapter oAdapter = new CarteiraCardAdapter(oActivity, objetosItemCards.size());
            oAdapter.addAll(objetosItemCards);
            lstItens.setAdapter(oAdapter);
        } else {
            exibirMensagemRetornoVazio();
        }

        // This drawing path ends here: the spinner is hidden, paginando is cleared so another
        // request may go out, and the pull indicator stops.
        loadingItens.setVisibility(View.INVISIBLE);
        paginando = false;
        swpAtualizar.setRefreshing(false);
    }

    public void montarTickets() {
        if (objetosItemTickets != null && objetosItemTickets.size() > 0) {
            // The ticket tab shows a single row, a synthetic tickets control, however many tickets
            // there are. The ticket items themselves are not passed to the adapter.
            List<ControleValores> valores = new ArrayList<ControleValores>();
            valores.add(new ControleValores("tickets"));
            CarteiraCardAdapter oAdapter = new CarteiraCardAdapter(oActivity, valores.size());
            oAdapter.addAll(valores);
            lstItens.setAdapter(oAdapter);
        } else {
            exibirMensagemRetornoVazio();
        }
        loadingItens.setVisibility(View.INVISIBLE);
        paginando = false;
        swpAtualizar.setRefreshing(false);
    }

    public void exibirMensagemRetornoVazio() {

        // paginaAtual is 1 after the first request following a refresh, so the message shows.
        // Higher counts would skip it.
        if (paginaAtual <= 1) {
            loadingItens.setVisibility(View.INVISIBLE);
            lblSemResultadoMensagem.setText("Nenhum item foi encontrado.");
            viewSemResultado.setVisibility(View.VISIBLE);
        }
        paginando = false;
        swpAtualizar.setRefreshing(false);

    }


}
