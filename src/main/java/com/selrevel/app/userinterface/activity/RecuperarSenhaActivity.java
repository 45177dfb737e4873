/*
 * Lets a user request a password reset by CPF. The field takes digits up to 14 characters, masked
 * as ###.###.###-##, and the button validates it before sending a "user_reset_password" request
 * with the typed text. While the request runs, the button is hidden and a loading view is shown;
 * the error branch, the success branch and onFailure all restore them. When the first returned
 * value has a non-empty email, an alert names that address and closes the screen once dismissed. A
 * result for ARC_EFETUAR_ENTRAR also closes this activity, passing code 15 back to its caller when
 * that code arrives.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.ActivityResultCodes;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.RetornoServico;
import com.selrevel.app.service.MobileServiceBuilder;
import com.selrevel.app.userinterface.common.Helper;
import com.selrevel.app.userinterface.common.MaskEditTextChangedListener;
import com.selrevel.app.userinterface.common.WsqLoading;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecuperarSenhaActivity extends BaseActivity {

    private Activity oActivity;
    private Config oConfig;
    private String cpf = "";

    private ScrollView scrollView;
    private View viewPrincipal;

    private EditText txtCpf;
    private Button btnRecuperarSenha;

    private WsqLoading loadingRecuperarSenha;
    private WsqLoading loadingGeral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_senha);
        // Must run first, because obterExtras and configurarControles work on the fields it
        // assigns.
        obterControles();
        obterExtras();
        configurarControles();
    }

    private void obterControles() {
        oActivity = this;
        oConfig = new Config(oActivity);

        scrollView = findViewById(R.id.scrollView);
        viewPrincipal = findViewById(R.id.viewPrincipal);
        txtCpf = findViewById(R.id.txtCpf);
        btnRecuperarSenha = findViewById(R.id.btnRecuperarSenha);
        loadingRecuperarSenha = findViewById(R.id.loadingRecuperarSenha);
        loadingGeral = findViewById(R.id.loadingGeral);
    }

    private void obterExtras() {

    }

    private void configurarControles() {
        preencherCabecalho();
        configurarTexts();
        configurarClicks();

    }

    private void preencherCabecalho() {

    }
    private void configurarTexts() {
        // The 14-character cap equals the length of the mask pattern: 11 digits plus two dots and
        // a dash.
        txtCpf.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtCpf.setImeOptions(EditorInfo.IME_ACTION_DONE);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(14);
        txtCpf.setFilters(filters);
        MaskEditTextChangedListener maskCPF = new MaskEditTextChangedListener("###.###.###-##", txtCpf);
        txtCpf.addTextChangedListener(maskCPF);
    }

    private void fecharTeclado() {
        // Clears focus before hiding the soft keyboard through the field's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        txtCpf.clearFocus();
        imm.hideSoftInputFromWindow(txtCpf.getWindowToken(), 0);
    }

    private void configurarClicks() {
        btnRecuperarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salvarInformacoes();
            }
        });
    }

    private boolean validarInformacoesObrigatorias() {
        // Shows a message and returns false for an empty field or for a CPF that
        // CadastroCpfCelularActivity.validaCPF rejects. The masked text, dots and dash included,
        // is what gets checked.
        if (txtCpf.getText() == null || txtCpf.getText().toString().isEmpty()) {
            Helper.ExibirMensagemRapida(oActivity, "Por favor, insira o seu CPF.");
            return false;
        } else if (!CadastroCpfCelularActivity.validaCPF(txtCpf.getText().toString())) {
            Helper.ExibirMensagemRapida(oActivity, "Por favor, insira um CPF válido.");
            return false;
        }
        return true;
    }

    private void salvarInformacoes() {
        // Stops before any UI change when validation fails, so the button stays visible.
        if (!validarInformacoesObrigatorias()) return;

        fecharTeclado();
        // Hiding the button prevents a second tap while the request is in flight, and each
        // callback path shows it again.
        btnRecuperarSenha.setVisibility(View.INVISIBLE);
        loadingRecuperarSenha.setVisibility(View.VISIBLE);

        ControleValores oControleValores = new ControleValores("user_reset_password");
        // The CPF is sent exactly as typed, mask characters included.
        oControleValores.adicionarValor("cpf", txtCpf.getText().toString());

        MobileServiceBuilder.montarServico(oActivity).processarinformacoes(oControleValores)
                .enqueue(new Callback<RetornoServico>() {
                    @Override
                    public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {

                        // An HTTP error, a null body or a body whose isSucesso is false counts as
                        // failure. A non-empty service message replaces the generic one.
                        if (!response.isSuccessful() || (response.body() == null || !response.body().isSucesso())) {
                            String mensagemExibir = getString(R.string.erroProcessamento);
                            if (response.body() != null && response.body().getMensagem() != null && !response.body().getMensagem().isEmpty()) {
                                mensagemExibir = response.body().getMensagem();
                            }
                            Helper.showToast(oActivity, mensagemExibir);
                            btnRecuperarSenha.setVisibility(View.VISIBLE);
                            loadingRecuperarSenha.setVisibility(View.INVISIBLE);
                        } else {
                            RetornoServico oRetorno = response.body();
                            // The alert appears only when the first returned value has a non-empty
                            // "email". Otherwise the screen stays open with the button restored
                            // and no message.
                            if (!oRetorno.getPrimeiroValor().obterValor("email").isEmpty()){
                                Helper.MontarAlerta(oActivity, "Enviamos um e-mail pra você.", "Um link para alteração da sua senha foi enviado ao seu e-mail: " + oRetorno.getPrimeiroValor().obterValor("email"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The screen closes only when the user dismisses the
                                        // alert.
                                        oActivity.finish();
                                    }
                                });
                            }
                            btnRecuperarSenha.setVisibility(View.VISIBLE);
                            loadingRecuperarSenha.setVisibility(View.INVISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(Call<RetornoServico> call, Throwable t) {
                        // Network and processing failures share the reset of button and loader in
                        // exibirMensagemSalvarErro.
                        exibirMensagemSalvarErro();
                        Log.e("erro", t.toString());
                    }
                });


    }

    private void exibirMensagemSalvarErro() {
        Helper.ExibirMensagemRapida(oActivity, getString(R.string.erroProcessamento));
        btnRecuperarSenha.setVisibility(View.VISIBLE);
        loadingRecuperarSenha.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK just closes this screen. Code 15 is passed on to this activity's caller with
        // an empty Intent before closing, so the same code travels further back through the stack.
        if (requestCode == ActivityResultCodes.ARC_EFETUAR_ENTRAR) {
            if (resultCode == RESULT_OK) {
                oActivity.finish();
            }

            if (resultCode == 15) {
                Intent oIntentSair = new Intent();
                oActivity.setResult(15, oIntentSair);

                oActivity.finish();
            }
        }
    }
}
