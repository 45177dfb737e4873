package com.selrevel.app.templates.telas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.enuns.EnumTipoToast;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.RetornoServico;
import com.selrevel.app.service.MobileServiceBuilder;
import com.selrevel.app.userinterface.activity.BaseActivity;
import com.selrevel.app.userinterface.common.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edit screen: it loads one object by the "id" extra, fills the controls with it, and saves
 * through salvarInformacoes, closing with RESULT_OK on success.
 */
public class TemplateManutencao extends BaseActivity {
    //region Variaveis
    /**
     * Activy que a tela será exibida
     */
    private Activity oActivity;
    /**
     * Configurações do appicativo
     */
    private Config oConfig;
    /**
     * Id do objeto de informação
     */
    private String idObjetoItem;

    /**
     * Objeto de controle de informações.
     */
    private ControleValores objetoItem;
    //endregion Variaveis

    //region Eventos

    /**
     * Invoca mentodos necessários para iniciar a tela.
     *
     * @param savedInstanceState Caso o activy seja recriado o conteudo dos paramentros é repassado.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: obterControles sets oActivity, and obterExtras sets idObjetoItem, before
        // carregarInformacoes builds the request.
        super.onCreate(savedInstanceState);

        //Obter controles de forma desacoplada da tela
        obterControles();

        //Obter parametros de outras telas.
        obterExtras();

        //Configurar controles previamente obtidos.
        configurarControles();

        //Carregar as informações preparadas anteriormente.
        carregarInformacoes();
    }

    //endregion Eventos

    //region Configuração Tela

    /**
     * Obter o Instance de cada componente visual
     */
    private void obterControles() {
        //Preencher instancias
        oActivity = this;
    }

    /**
     * Obter parametros que foram passados na chamada.
     */
    private void obterExtras() {
        //Obter Extras
        if (getIntent().getExtras() != null && getIntent().getExtras().size() > 0 && getIntent().getExtras().containsKey("id")) {
            // Without an "id" extra, idObjetoItem stays null and is sent as the "id" value.
            idObjetoItem = getIntent().getStringExtra("id");
        }
    }

    /**
     * Confiração dos controles,
     */
    private void configurarControles() {
        //Preencher Cabeçalho
        preencherCabecalho();

        //configuraçao text
        configurarTexts();

        //Gerenciador de click
        configurarClicks();
    }

    //endregion Configuração Tela

    //region Operacoes gerais

    /**
     * Função para fechar o teclado caso exista aguma campo com foco.
     */
    private void fecharTeclado() {
        //Obter o controlee do campo.
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }
    //endregion Operacoes gerais

    //region Configuração Informações

    /**
     * Carregar lsita de objetos na api.
     */
    private void carregarInformacoes() {
        //Preencher Objeto de controle de valores
        ControleValores viewDados = new ControleValores("<nomeDaTela>");
        viewDados.adicionarValor("id", idObjetoItem);

        //Requisitar no servidor
        Call<RetornoServico> call = MobileServiceBuilder.montarServico(oActivity).processarinformacoes(viewDados);
        call.enqueue(new Callback<RetornoServico>() {
            @Override
            public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {

                //Verificar se o objeto foi retornado com sucesso.
                boolean lbRetSucesso = false;
                if (response.isSuccessful()) {
                    // A 2xx with no body counts as success. objetoItem is then null and
                    // preencherInformacoes still runs, so every fill method must accept a null
                    // objetoItem.
                    if (response.body() == null || response.body().isSucesso()) {

                        // Only the first value of the reply is kept, because the screen edits one
                        // object.
                        lbRetSucesso = true;

                        //Obter retorno
                        RetornoServico oRetorno = response.body();

                        //Preencher lista de retorno.
                        objetoItem = oRetorno != null ? oRetorno.getPrimeiroValor() : null;

                        //Configurar no lista.
                        preencherInformacoes();
                    }
                }
                // On a server-side load failure the screen stays open with the server message or
                // the generic erroProcessamento text.
                if (!lbRetSucesso) {
                    //Obter mensagem de erro generica
                    String lsMensagemErro = getString(R.string.erroProcessamento);

                    //Verificar se existe mensagem caso não exista mostrar a mensagem de erro generica
                    if (response.body() != null && response.body().getMensagem() != null && !response.body().getMensagem().isEmpty()) {
                        lsMensagemErro = response.body().getMensagem();
                    }

                    //Apresentar mensagem de erro ao usuario
                    Helper.showToast(oActivity, lsMensagemErro);
                }
            }

            // A transport failure while loading closes the screen, since there is nothing to edit.
            @Override
            public void onFailure(Call<RetornoServico> call, Throwable t) {
                //Debugar erro
                Log.e("erro", t.toString());

                //Apresentar mensagem de erro ao salvar
                Helper.showToast(oActivity, getString(R.string.erroProcessamento));

                //Finalizar atual activy ou conjunto de telas
                oActivity.finish();
            }
        });
    }

    /**
     * Preencher informações já inseridas.
     */
    private void preencherInformacoes() {
        //Popular informações atuais
        preencherLabels();
        // Fill order is labels, buttons, images, texts, slider, switches, then logicasEspecias,
        // which sees every control already filled.
        preencherButton();
        preencherImages();
        preencherTexts();
        preencherSlider();
        preencherSwitch();

        //Chamar logicas especiais.
        logicasEspecias();
    }

    //endregion Configuração Informações

    //region Configuração Cabecalho

    /**
     * Preencher os controles localizados no cabecalho da tela.
     */
    private void preencherCabecalho() {
    }

    //endregion Configuração Cabecalho

    //region Acoes Componentes

    /**
     * Serão preconfigurados todos os ligações de cada controle visual, Click, Texto, etc...
     */
    private void configurarClicks() {

    }

    /**
     * Configurar Textos.
     */
    private void configurarTexts() {

    }

    /**
     * Preencher componetes com texto
     */
    private void preencherTexts() {
    }

    /**
     * Preencher Labels
     */
    private void preencherLabels() {

    }

    /**
     * Preencher os botões
     */
    private void preencherButton() {

    }

    /**
     * Preencher informações de imagens
     */
    private void preencherImages() {

    }

    /**
     * Preencher slider.
     */
    private void preencherSlider() {

    }

    /**
     * Preencher switches
     */
    private void preencherSwitch() {

    }

    /**
     * Serarar as logicas especiais para o template.
     */
    private void logicasEspecias() {
    }

    //endregion Acoes Componentes

    //region Validações

    /**
     * Validar informações obrigatorias.
     */
    private boolean validarInformacoesObrigatorias() {
        // Starts as true, so the save goes on unless a check here sets it to false.
        boolean lbValido = true;

        return lbValido;
    }

    //endregion Validações

    //region Operacoes Servidor

    /**
     * Salvar informações do formulário no servidor
     */
    private void salvarInformacoes() {
        //verificar requisitos obrigatorios.
        if (!validarInformacoesObrigatorias()) {
            // Stops before the keyboard is closed or any request is sent.
            return;
        }

        //Fechar Teclado.
        fecharTeclado();

        ///Preencher Objeto de controle para salvar as informações
        ControleValores viewDados = new ControleValores("<nomeDaTela>");
        viewDados.adicionarValor("id", idObjetoItem);

        Call<RetornoServico> call = MobileServiceBuilder.montarServico(oActivity).processarinformacoes(viewDados);
        // Both callbacks arrive on the main thread, so the toasts, setResult and finish() can be
        // called directly.
        call.enqueue(new Callback<RetornoServico>() {
            @Override
            public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {

                //Verificar se o objeto foi retornado com sucesso.
                boolean lbRetSucesso = false;
                if (response.isSuccessful()) {
                    // Same rule as loading: only a body whose isSucesso() is false makes a 2xx
                    // count as an error.
                    if (response.body() == null || response.body().isSucesso()) {

                        lbRetSucesso = true;

                        //Caso exista uma mensagem e retornada apresentar um toast há partir da mensagem de retorno.
                        if (response.body() != null && response.body().getMensagem() != null && !response.body().getMensagem().isEmpty()) {
                            // A server message is shown as a Padrao toast before the screen closes
                            // with RESULT_OK and an empty Intent.
                            Helper.showToast(oActivity, response.body().getMensagem(), EnumTipoToast.Padrao);
                        }

                        //Preencher passar retorno
                        Intent oIntent = new Intent();

                        //Informar ao activity que deu tudo certo e finalizar a tela
                        oActivity.setResult(RESULT_OK, oIntent);

                        //Finalizar ou conjunto de telas
                        oActivity.finish();
                    }
                }
                // On a rejected save the screen stays open with the server message or the generic
                // text.
                if (!lbRetSucesso) {
                    //Obter mensagem de erro generica
                    String lsMensagemErro = getString(R.string.erroProcessamento);

                    //Verificar se existe mensagem caso não exista mostrar a mensagem de erro generica
                    if (response.body() != null && response.body().getMensagem() != null && !response.body().getMensagem().isEmpty()) {
                        lsMensagemErro = response.body().getMensagem();
                    }

                    //Apresentar mensagem de erro ao usuario
                    Helper.showToast(oActivity, lsMensagemErro);
                }
            }

            // A transport failure while saving keeps the screen open, so the entered data is not
            // lost.
            @Override
            public void onFailure(Call<RetornoServico> call, Throwable t) {
                //Apresentar mensagem de erro ao salvar
                exibirMensagemSalvarErro();

                //Debugar erro
                Log.e("erro", t.toString());
            }
        });
    }

    /**
     * Apresentar mensagem de erro ao usuario.
     */
    private void exibirMensagemSalvarErro() {
    }

    //endregion Operacoes Servidor

}
