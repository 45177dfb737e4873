package com.selrevel.app.templates.telas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
 * Template for a form screen that sends its data through processarinformacoes and closes with
 * RESULT_OK once the server accepts it.
 */
public class TemplateCadastro extends BaseActivity {

    //region <Instancias>

    //Componentes Visuais
    private Activity oActivity; //Activy
    private Config oConfig;

    //endregion

    //region <Activity>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: it sets oActivity, which the later steps and the service call use.
        obterControles();   //Obter controles de forma desacoplada da tela
        obterExtras();      //Obter parametros de outras telas.
        configurarControles(); //Configurar controles previamente obtidos.
    }

    //endregion

    //region <Carregamento>

    /**
     * Obter Inancias dos componentes.
     */
    private void obterControles() {
        //Preencher instancias
        oActivity = this;
        oConfig = new Config(oActivity);
    }

    /**
     * Obter parametros que foram passados na chamada.
     */
    private void obterExtras() {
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

    //endregion

    //region <Cabecalho>

    /**
     * Preencher o conteudo do cabeçalho.
     */
    private void preencherCabecalho(){
    }

    //endregion

    //region <Logicas>

    /**
     * Validar informações obrigatorias.
     */
    private boolean validarInformacoesObrigatorias() {
        // Starts as true, so salvarInformacoes goes on unless a check here sets it to false.
        boolean lbValido = true;

        return lbValido;
    }

    //endregion

    //region <Componentes>

    /**
     * Configurar Click.
     */
    private void configurarClicks() {
    }

    /**
     * Configurar Textos.
     */
    private void configurarTexts() {
    }

    //endregion

    //region <Operacoes>

    /**
     * Logicas Especiais.
     */
    private void logicasEspecias() {
    }

    /**
     * Salvar informações no servidor
     */
    private void salvarInformacoes() {

        //verificar requisitos obrigatorios.
        if (!validarInformacoesObrigatorias()) {
            // Stops before the keyboard is closed or anything is sent.
            return;
        }

        //Fechar Teclado.
        fecharTeclado();

        ///Preencher Objeto de controle para salvar as informações
        ControleValores viewDados = new ControleValores("EntrarSenha_btnEntrar");

        Call<RetornoServico> call = MobileServiceBuilder.montarServico(oActivity).processarinformacoes(viewDados);
        // Retrofit runs the request off the main thread and delivers both callbacks on the main
        // thread on Android, so the toasts and finish() can touch the activity directly.
        call.enqueue(new Callback<RetornoServico>() {
            @Override
            public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {

                //Verificar se o objeto foi retornado com sucesso.
                boolean lbRetSucesso = false;
                if (response.isSuccessful()) {
                    // A 2xx status with no body counts as success. Only a body whose isSucesso()
                    // is false turns the reply into an error.
                    if (response.body() == null || response.body().isSucesso()) {
                        lbRetSucesso = true;

                        //Caso exista uma mensagem e retornada apresentar um toast há partir da mensagem de retorno.
                        if (response.body() != null && response.body().getMensagem() != null && !response.body().getMensagem().isEmpty()) {
                            // On success any server message is shown as a Padrao toast. The screen
                            // then closes with RESULT_OK and an empty Intent.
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
                // Reached on a non-2xx status or a body reporting failure. The server message,
                // when present and not empty, replaces the generic erroProcessamento text.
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

            // Transport failures (no connection, timeout, unreadable reply) arrive here instead of
            // onResponse, and the screen stays open.
            @Override
            public void onFailure(Call<RetornoServico> call, Throwable t) {
                //Apresentar mensagem de erro ao salvar
                exibirMensagemSalvarErro();

                //grava erro no log.
                Log.e("erro", t.toString());
            }
        });
    }

    private void exibirMensagemSalvarErro() {
    }

    //endregion

    //region <Metodos>

    private void fecharTeclado(){

    }

    //endregion

}
