package com.selrevel.app.templates.telas;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.selrevel.app.userinterface.activity.BaseActivity;
import com.selrevel.app.userinterface.common.Helper;
import com.selrevel.app.userinterface.common.WsqRefresh;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lista com cabecalho
 */
public class TemplateListaCabecalho extends BaseActivity {
    //region <Instancias>

    //Componentes Visuais

    private Activity oActivity; //Activy
    private Config oConfig;

    //Variaveis
    private String idObjetoItem;

    /**
     * Pages count from 1. A value of 0 means nothing has been requested since the last
     * atualizarLista.
     */
    private int paginaAtual;
    private String dataPaginacao;
    /**
     * True while a page request is in flight. carregarLista ignores calls until the reply or the
     * failure sets it back to false.
     */
    private boolean paginando;
    /**
     * The latest page request. A reply to any other, made before the last refresh, is dropped.
     */
    private Call<RetornoServico> chamadaAtual;
    private ListView lstItens;
    private WsqRefresh swpAtualizar;
    private View viewSemResultado;
    private TextView lblSemResultadoMensagem;

    private ProgressBar loadingItens;

    private List<ControleValores> objetosItem;

    //endregion

    //region <Activity>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Obter controles de forma desacoplada da tela
        obterControles();

        //Obter parametros de outras telas.
        carregarExtras();

        //Configurar controles previamente obtidos.
        preencherControles();

        //Executar atualizarLista
        atualizarLista();
    }

    //endregion

    //region <carregamento>

    //Metodo para obter os controles do componente.
    private void obterControles() {
        //Preencher instancias
        oActivity = this;
        oConfig = new Config(oActivity);

        swpAtualizar = findViewById(R.id.swpAtualizar);
        lstItens = findViewById(R.id.lstItens);
        loadingItens = findViewById(R.id.loadingItens);


        viewSemResultado = findViewById(R.id.viewSemResultado);
        lblSemResultadoMensagem = findViewById(R.id.lblSemResultadoMensagem);
        //Adicionar ao refreh o metodo para atualizar a lista
        swpAtualizar.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe restarts from page 1 through atualizarLista.
                        atualizarLista();
                    }
                }
        );


    }

    //Obter os extras enviados ao activity
    private void carregarExtras() {
        if (getIntent().getExtras() != null && getIntent().getExtras().size() > 0 && getIntent().getExtras().containsKey("id")) {
            // Without an "id" extra, idObjetoItem stays null and is sent as null.
            idObjetoItem = getIntent().getStringExtra("id");
        }
    }

    //Configurar o componentes
    private void preencherControles() {

        //Preencher cabecalho
        preencherCabecalho();

        //Setar como visivel a compoenete de loading
        loadingItens.setVisibility(ProgressBar.VISIBLE);



    }

    //endregion

    //region <Cabecalho>

    //Método para implementar o preenchimento dos dados head de cada tela.
    private void preencherCabecalho() {
        // The header is configured and filled once, in onCreate, before any list data arrives, so
        // nothing here can read objetosItem.
        configurarTexts();

        //Gerenciador de click
        configurarClicks();

        preencherLabels();
        preencherButton();
        preencherImages();
        preencherTexts();
        preencherSlider();
        preencherSwitch();

        // Runs last, so it sees every header control already configured and filled.
        logicasEspecias();
    }

    private void configurarClicks() {

    }

    private void configurarTexts() {
    }

    private void preencherLabels() {

    }

    private void preencherButton() {

    }

    private void preencherImages() {

    }

    private void preencherTexts() {

    }

    private void preencherSlider() {

    }

    private void preencherSwitch() {

    }

    private void logicasEspecias() {
    }

    private void fecharTeclado() {
        // Reaches the service through oActivity, so it works only after obterControles has run.
        InputMethodManager imm = (InputMethodManager) oActivity.getSystemService(INPUT_METHOD_SERVICE);
    }

    //endregion

    //Atualizar lista
    public void atualizarLista() {
        // Setting paginando to false lets a refresh start even if an earlier request is still
        // pending. paginaAtual 0 makes the next load page 1, which builds a new adapter.
        paginando = false;
        paginaAtual = 0;
        // Only assigned here, so it keeps the time of the last refresh.
        dataPaginacao = Helper.formatarDataPaginacao(new Date());

        //Ocultar mensagem.
        viewSemResultado.setVisibility(View.INVISIBLE);
        //Carregar Lista
        carregarLista();
    }

    //Carregar a proxima pagina de itens no servidor
    public void carregarLista() {
        // A call made while a page is loading does nothing. paginaAtual grows before the request,
        // so the first call after a reset asks for page 1.
        if (!paginando) {
            paginando = true;
            paginaAtual++;
            //Preencher Objeto de controle de valores
            ControleValores viewDados = new ControleValores("<nomeDaTela>");
            viewDados.adicionarValor("id", idObjetoItem);
            viewDados.adicionarValor("paginaAtual", String.valueOf(paginaAtual));
            viewDados.adicionarValor("dataPaginacao", dataPaginacao);

            //Requisitar no servidor
            Call<RetornoServico> call = MobileServiceBuilder.montarServico(oActivity).processarinformacoes(viewDados);
            chamadaAtual = call;
            call.enqueue(new Callback<RetornoServico>() {
                @Override
                public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {
                    if (call != chamadaAtual) {
                        return;
                    }

                    //Verificar se o objeto foi retornado com sucesso.
                    boolean lbRetSucesso = false;
                    if (response.isSuccessful()) {
                        // A 2xx with no body counts as success with objetosItem null, which
                        // montarLista treats as an empty page.
                        if (response.body() == null || response.body().isSucesso()) {

                            lbRetSucesso = true;


                            //Obter retorno
                            RetornoServico oRetorno = response.body();

                            //Preencher lista de retorno.
                            objetosItem = oRetorno != null ? oRetorno.getValores() : null;

                            //Configurar no lista.
                            montarLista();
                        }
                    }
                    if (!lbRetSucesso) {
                        //Obter mensagem de erro generica
                        String lsMensagemErro = getString(R.string.erroProcessamento);

                        //Verificar se existe mensagem caso não exista mostrar a mensagem de erro generica
                        if (response.body() != null && response.body().getMensagem() != null && !response.body().getMensagem().isEmpty()) {
                            lsMensagemErro = response.body().getMensagem();
                        }

                        //Apresentar mensagem de erro ao usuario
                        Helper.showToast(oActivity,lsMensagemErro);

                        //Ocultar mensagem de load
                        loadingItens.setVisibility(ProgressBar.INVISIBLE);
                        paginando = false;
                        swpAtualizar.setRefreshing(false);
                    }
                }

                // Transport failure: the loading indicators stop and paging is released, and the
                // empty-result view is shown only on page 1.
                @Override
                public void onFailure(Call<RetornoServico> call, Throwable t) {
                    if (call != chamadaAtual) {
                        return;
                    }
                    //Debugar erro
                    Log.e("erro", t.toString());
                    loadingItens.setVisibility(ProgressBar.INVISIBLE);
                    paginando = false;
                    swpAtualizar.setRefreshing(false);

                    //Apresentar mensagem de erro
                    exibirMensagemRetornoVazio();
                }
            });
        }
    }

    //Montar lista de apresentação
    public void montarLista() {
        /*
         * Na primeira pagina cria um novo adapter com os itens;
         * nas demais adiciona os itens ao adapter atual.
         */
        if (paginaAtual == 1) {
            //Verificar se existem itens na lista
            if (objetosItem == null || objetosItem.size() <= 0) {
                //Exibir mensagem
                exibirMensagemRetornoVazio();
            } else {
                //Criar um adapter com conjunto de itens retornados.
                TemplateAdapter adapter = new TemplateAdapter(oActivity, objetosItem.size());

                //Adicionar valores ao adapter.
                adapter.addAll(objetosItem);

                //Atribuir as coleção de itens a list.
                lstItens.setAdapter(adapter);
            }
        } else {
            //Obter o adapter da lista
            TemplateAdapter adapter = (TemplateAdapter) lstItens.getAdapter();
            //Verificar se foi passado algum item para a lista
            if (objetosItem == null || objetosItem.size() <= 0) {
                // An empty later page marks the end of pagination. notifyDataSetChanged is needed
                // because no item was added.
                adapter.setTerminouPaginacao(true);
                adapter.notifyDataSetChanged();
            } else {

                // Pages after the first are appended to the adapter created for page 1.
                for (int i = 0; i < objetosItem.size(); i++) {
                    adapter.add(objetosItem.get(i));
                }
            }
        }
        // Runs for every successful page, empty or not. It hides the loading bar, allows the next
        // carregarLista and stops the swipe spinner.
        loadingItens.setVisibility(ProgressBar.INVISIBLE);
        paginando = false;
        swpAtualizar.setRefreshing(false);
    }

    //Preencher mensagem de retorno vazio ou nulo.
    public void exibirMensagemRetornoVazio() {
        // Only the first page shows the empty view. Later empty or failed pages keep the items
        // already shown.
        if (paginaAtual <= 1) {
            lblSemResultadoMensagem.setText("Nenhuma ação");
            viewSemResultado.setVisibility(View.VISIBLE);
        }
    }

}
