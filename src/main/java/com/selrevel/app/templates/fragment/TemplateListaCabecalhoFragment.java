/*
 * Shows a header and a paged list fetched from the mobile service, with pull-to-refresh and a
 * no-results panel. onCreateView looks up the views, reads the "id" extra, fills the header, shows
 * the spinner and then calls atualizarLista. atualizarLista resets paging and calls carregarLista,
 * which sends the id, the page number and a pagination timestamp; a successful reply goes to
 * montarLista. Page 1 installs a new TemplateAdapter, and later pages either append to it or mark
 * it finished. The paginando flag is cleared on every reply and failure, and it lets only one
 * request run at a time.
 */
package com.selrevel.app.templates.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.RetornoServico;
import com.selrevel.app.service.MobileServiceBuilder;
import com.selrevel.app.templates.adapter.TemplateAdapter;
import com.selrevel.app.userinterface.common.Helper;
import com.selrevel.app.userinterface.common.WsqRefresh;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplateListaCabecalhoFragment extends Fragment {

    private View viewPrincipal;
    private View viewSemResultado;
    private TextView lblSemResultadoMensagem;
    private Config oConfig;
    private Activity oActivity;
    private ProgressBar loadingItens;
    private List<ControleValores> objetosItem;
    private WsqRefresh swpAtualizar;
    private ListView lstItens;
    private int paginaAtual;
    private String dataPaginacao;
    private boolean paginando;
    private String idObjetoItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // obterControles runs first because every later step uses oActivity and the views it
        // stores.
        obterControles();
        carregarExtras();
        preencherControles();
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

        // A pull gesture restarts paging from page 1 with a new timestamp.
        swpAtualizar.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                atualizarLista();
            }
        });
    }

    private void carregarExtras() {
        //carregar itens extras aqui
        if (oActivity.getIntent().getExtras() != null) {
            // An intent without extras, or without "id", leaves idObjetoItem null for every
            // request.
            if (oActivity.getIntent().getExtras().size() > 0) {
                if (oActivity.getIntent().getExtras().containsKey("id")) {
                    idObjetoItem = oActivity.getIntent().getStringExtra("id");
                }
            }
        }
    }

    private void preencherControles() {

        preencherCabecalho();
        // The spinner stays visible until montarLista or an error or failure path hides it.
        loadingItens.setVisibility(View.VISIBLE);
    }

    private void preencherCabecalho() {

        // logicasEspecias runs after all the other header steps.
        configurarTexts();
        configurarClicks();
        preencherLabels();
        preencherButton();
        preencherImages();
        preencherTexts();
        preencherSlider();
        preencherSwitch();

        logicasEspecias();
    }

    private void preencherLabels() {

    }

    private void preencherButton() {

    }

    private void preencherImages() {

    }

    private void preencherSlider() {

    }

    private void preencherTexts() {

    }

    private void preencherSwitch() {

    }

    private void configurarTexts() {

    }

    private void configurarClicks() {

    }

    private void logicasEspecias() {

    }

    private void fecharTeclado() {
        InputMethodManager imm = (InputMethodManager) oActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    public void atualizarLista() {

        paginando = false;
        // Page 0 here makes the increment in carregarLista send page 1, which montarLista treats
        // as a new list.
        paginaAtual = 0;
        // Taken once per refresh and sent unchanged with every later page until the next refresh.
        this.dataPaginacao = Helper.formatarDataPaginacao(new Date());
        // Clears a no-results panel left over from an earlier empty load.
        viewSemResultado.setVisibility(View.INVISIBLE);
        carregarLista();
    }

    public void carregarLista() {

        // The adapter's pagination row can call this on every redraw. Only the first call goes
        // through until the reply or the failure clears paginando.
        if (!paginando) {

            paginando = true;
            // Example: after a refresh the first call sends "1", and the next call from the
            // pagination row sends "2".
            paginaAtual++;

            ControleValores objetoGet = new ControleValores("<nomeDaTela>");
            objetoGet.adicionarValor("id", idObjetoItem);
            objetoGet.adicionarValor("paginaAtual", String.valueOf(paginaAtual));
            objetoGet.adicionarValor("dataPaginacao", dataPaginacao);

            MobileServiceBuilder.montarServico(oActivity)
                    .processarinformacoes(objetoGet)
                    .enqueue(new Callback<RetornoServico>() {
                        @Override
                        public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {

                            // Success needs an HTTP 2xx and a body with isSucesso() true.
                            if (response.isSuccessful() && response.body() != null && response.body().isSucesso()) {

                                RetornoServico retornoServico = response.body();
                                objetosItem = retornoServico.getValores();

                                montarLista();
                            } else {
                                // Uses the body's message when it is non-empty, and otherwise the
                                // app's generic processing error.
                                String erro = getString(R.string.erroProcessamento);

                                if (response.body() != null && response.body().getMensagem() != null && !response.body().getMensagem().isEmpty())
                                    erro = response.body().getMensagem();

                                Helper.showToast(oActivity, erro);
                                loadingItens.setVisibility(View.INVISIBLE);
                                // This path leaves the list and the no-results panel as they were.
                                paginando = false;
                                swpAtualizar.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<RetornoServico> call, Throwable t) {
                            Log.e("erro", t.toString());
                            loadingItens.setVisibility(View.INVISIBLE);
                            paginando = false;
                            swpAtualizar.setRefreshing(false);
                            // Shows the no-results panel only when the failing request was for the
                            // first page.
                            exibirMensagemRetornoVazio();
                        }
                    });
        }
    }

    public void montarLista() {

        TemplateAdapter oAdapter;
        // Any page after the first reuses the adapter that page 1 installed.
        if (paginaAtual != 1) {

            oAdapter = (TemplateAdapter) lstItens.getAdapter();

            if (objetosItem != null && objetosItem.size() > 0) {

                for (int i = 0; i < objetosItem.size(); i++) {

                    // ArrayAdapter.add notifies the list by default, so the new rows show without
                    // an explicit notify.
                    oAdapter.add(objetosItem.get(i));
                }
            } else {

                // An empty later page ends paging, and the redraw turns the pagination row blank
                // so no more requests are made.
                oAdapter.setTerminouPaginacao(true);
                oAdapter.notifyDataSetChanged();
            }
        } else {

            if (objetosItem != null && objetosItem.size() > 0) {
                // A new adapter replaces the old one, so a refresh drops every earlier page; its
                // row count is this page's size.
                oAdapter = new TemplateAdapter(oActivity, objetosItem.size());
                oAdapter.addAll(objetosItem);

                lstItens.setAdapter(oAdapter);
            } else {

                // An empty first page shows the no-results panel.
                exibirMensagemRetornoVazio();
            }
        }

        loadingItens.setVisibility(View.INVISIBLE);
        // Clearing paginando here lets the pagination row request the next page.
        paginando = false;
        swpAtualizar.setRefreshing(false);
    }

    public void exibirMensagemRetornoVazio() {

        // Example: with paginaAtual 3 a failure keeps the loaded rows and shows nothing.
        if (paginaAtual <= 1) {
            lblSemResultadoMensagem.setText("Nenhuma ação");
            viewSemResultado.setVisibility(View.VISIBLE);
        }
    }
}
