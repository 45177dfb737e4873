/*
 * Final step of a sign-up flow: it takes a password and its confirmation, checks them together
 * with a terms-of-use checkbox, then sends a "user_signup" request built from pre-registration
 * data held by Config plus the typed password. onCreate finds the views first, then sets masking,
 * length limits and click handlers. Only the continue button starts validation and the
 * asynchronous Retrofit call. On a successful reply the returned id, token, session and auth URLs,
 * the CPF and the password are stored through Config, and the activity finishes with RESULT_OK.
 * Otherwise a message is shown and the continue button comes back.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.RetornoServico;
import com.selrevel.app.service.MobileServiceBuilder;
import com.selrevel.app.userinterface.common.Helper;
import com.selrevel.app.userinterface.common.WsqLoading;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CadastroSenhaActivity extends BaseActivity {
    //region Interface

    private Activity oActivity;
    private EditText txtSenha, txtConfirmarSenha;
    private ImageButton btnVisualizarSenha, btnVisualizarConfirmarSenha, btnSelecionarCheck;
    /**
     * check mirrors the terms checkbox; the two visualizar flags record whether each field
     * currently shows plain text. All start false, matching masked fields and an unchecked box at
     * startup.
     */
    private Boolean check = false, visualizarSenha = false, visualizarConfirmarSenha = false;
    private Button btnContinuar, btnTermosUso;
    /**
     * loadingContinuar swaps places with btnContinuar while the sign-up request is running.
     */
    private WsqLoading loadingContinuar, loadingGeral;
    private View viewPrincipal;
    private ScrollView scrollView;

    //endregion

    //region Configurações

    private Config oConfig;

    //endregion

    //region Metodos Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_senha);

        // Must run before configurarControles, which dereferences every view found here.
        obterControles();

        obterExtras();

        configurarControles();

    }
    //endregion

    //region PrivateMethods

    private void obterControles() {
        // Kept as the context for anonymous listeners and the Retrofit callback, where this would
        // mean the inner object.
        oActivity = this;

        // Read in salvarInformacoes for the pre-registration values and written to when sign-up
        // succeeds.
        oConfig = new Config(oActivity);

        scrollView = findViewById(R.id.scrollView);
        viewPrincipal = findViewById(R.id.viewPrincipal);
        txtSenha = findViewById(R.id.txtSenha);
        txtConfirmarSenha = findViewById(R.id.txtConfirmarSenha);

        btnVisualizarSenha = findViewById(R.id.btnVisualizarSenha);
        btnVisualizarConfirmarSenha = findViewById(R.id.btnVisualizarConfirmarSenha);
        btnSelecionarCheck = findViewById(R.id.btnSelecionarCheck);
        btnTermosUso = findViewById(R.id.btnTermosUso);

        loadingGeral = findViewById(R.id.loadingGeral);
        btnContinuar = findViewById(R.id.btnContinuar);
        loadingContinuar = findViewById(R.id.loadingContinuar);

    }

    private void configurarControles() {
        configurarTexts();
        configurarClicks();
    }

    private void configurarTexts(){
        // The plain text input class plus a PasswordTransformationMethod masks the characters; the
        // LengthFilter cuts anything typed or pasted beyond 20 characters.
        txtSenha.setInputType(InputType.TYPE_CLASS_TEXT);
        txtSenha.setTransformationMethod(new PasswordTransformationMethod());
        txtSenha.setImeOptions(EditorInfo.IME_ACTION_DONE);
        InputFilter[] FilterArraySenha = new InputFilter[1];
        FilterArraySenha[0] = new InputFilter.LengthFilter(20);
        txtSenha.setFilters(FilterArraySenha);

        txtConfirmarSenha.setInputType(InputType.TYPE_CLASS_TEXT);
        txtConfirmarSenha.setTransformationMethod(new PasswordTransformationMethod());
        txtConfirmarSenha.setImeOptions(EditorInfo.IME_ACTION_DONE);
        InputFilter[] FilterArrayConfirmarSenha = new InputFilter[1];
        FilterArrayConfirmarSenha[0] = new InputFilter.LengthFilter(20);
        txtConfirmarSenha.setFilters(FilterArrayConfirmarSenha);
    }

    /**
     * Clears focus from both fields and hides the soft keyboard through each field's window token;
     * called just before the request so the loading indicator is visible.
     */
    private void fecharTeclado(){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        txtSenha.clearFocus();
        imm.hideSoftInputFromWindow(txtSenha.getWindowToken(), 0);
        txtConfirmarSenha.clearFocus();
        imm.hideSoftInputFromWindow(txtConfirmarSenha.getWindowToken(), 0);

    }

    private void configurarClicks() {
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvarInformacoes();
            }
        });

        // Removing the transformation method shows the text, and restoring the shared
        // PasswordTransformationMethod masks it again. The flag is flipped after the branch, so it
        // always holds the state just applied.
        btnVisualizarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!visualizarSenha) {
                    txtSenha.setTransformationMethod(null);
                    btnVisualizarSenha.setImageResource(R.drawable.visualizar_on_branco);
                } else {
                    txtSenha.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btnVisualizarSenha.setImageResource(R.drawable.visualizar_off_branco);
                }

                visualizarSenha = !visualizarSenha;

            }
        });

        btnVisualizarConfirmarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!visualizarConfirmarSenha) {
                    txtConfirmarSenha.setTransformationMethod(null);
                    btnVisualizarConfirmarSenha.setImageResource(R.drawable.visualizar_on_branco);
                } else {
                    txtConfirmarSenha.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btnVisualizarConfirmarSenha.setImageResource(R.drawable.visualizar_off_branco);
                }

                visualizarConfirmarSenha = !visualizarConfirmarSenha;

            }
        });

        // Only the check flag matters to validation; the image just reflects it.
        btnSelecionarCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!check) {

                    btnSelecionarCheck.setImageResource(R.drawable.check_on);
                    check = true;
                } else {

                    btnSelecionarCheck.setImageResource(R.drawable.check_off);
                    check = false;
                }
            }
        });

        // Opens the terms screen on top of this one, so typed passwords and the checkbox state
        // remain when the user comes back.
        btnTermosUso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(oActivity, PerfilTermosActivity.class);
                startActivity(intent);
            }
        });
    }

    private void obterExtras() {

    }

    /**
     * Checks run in this order and the first failure shows its message and returns false:
     * confirmation empty, fields differ, password empty, Helper password rules, terms not
     * accepted. For example, an empty password with confirmation "abc" reports the mismatch, not
     * the missing password, because the comparison comes first.
     */
    private boolean validarInformacoesObrigatorias() {
        if (txtConfirmarSenha.getText() == null || txtConfirmarSenha.getText().toString().isEmpty()) {
            Helper.ExibirMensagemRapida(oActivity, "Por favor, confirme sua senha.");
            return false;
        } else if (!txtSenha.getText().toString().equals(txtConfirmarSenha.getText().toString())) {
            Helper.ExibirMensagemRapida(oActivity, "As senhas não estão iguais, por favor, tente novamente.");
            return false;
        } else if (txtSenha.getText() == null || txtSenha.getText().toString().isEmpty()) {
            Helper.ExibirMensagemRapida(oActivity, "Por favor, insira uma senha.");
            return false;
        } else if (!Helper.VerificarPasswordValido(txtSenha.getText().toString())) {
            Helper.ExibirMensagemRapida(oActivity, "A senha deve seguir as regras abaixo.");
            return false;
        }else if (!check) {
            Helper.ExibirMensagemRapida(oActivity, "Você deve aceitar os Termos de Uso para poder usar o aplicativo.");
            return false;
        }
        return true;
    }

    //endregion

    //region ServiceMethods

    private void salvarInformacoes() {
        // Returns before any UI change, so an invalid form leaves the button visible.
        if (!validarInformacoesObrigatorias()) {
            return;
        }

        fecharTeclado();

        // Also captured by the callback, which reads the CPF from it again on success.
        ControleValores cadastroInfos = oConfig.getInfosPreCadastro();

        // An INVISIBLE button receives no clicks, so the request cannot be sent twice while it
        // runs.
        btnContinuar.setVisibility(View.INVISIBLE);
        loadingContinuar.setVisibility(View.VISIBLE);

        // Each local pre-registration key is mapped to the service field name, for example "nome"
        // to "name" and "cep" to "zip".
        ControleValores parametros = new ControleValores("user_signup");
        parametros.adicionarValor("name", cadastroInfos.obterValor("nome"));
        parametros.adicionarValor("lastName", cadastroInfos.obterValor("sobrenome"));
        parametros.adicionarValor("cpf", cadastroInfos.obterValor("cpf"));
        parametros.adicionarValor("phoneNumber", cadastroInfos.obterValor("celular"));
        parametros.adicionarValor("email", cadastroInfos.obterValor("email"));
        parametros.adicionarValor("gender", cadastroInfos.obterValor("genero"));
        parametros.adicionarValor("birthdate", cadastroInfos.obterValor("dataNascimento"));
        parametros.adicionarValor("zip", cadastroInfos.obterValor("cep"));
        parametros.adicionarValor("city", cadastroInfos.obterValor("cidade"));
        parametros.adicionarValor("state", cadastroInfos.obterValor("estado"));
        parametros.adicionarValor("address", cadastroInfos.obterValor("endereco"));
        parametros.adicionarValor("district", cadastroInfos.obterValor("bairro"));
        parametros.adicionarValor("number", cadastroInfos.obterValor("numero"));
        parametros.adicionarValor("addressOther", cadastroInfos.obterValor("complemento"));
        // Spaces at the ends are trimmed only for the request; the value saved through setSenha on
        // success is read from the field again without trimming.
        parametros.adicionarValor("password", txtSenha.getText().toString().trim());

        loadingContinuar.setVisibility(View.VISIBLE);
        btnContinuar.setVisibility(View.INVISIBLE);

        // enqueue returns at once; on Android Retrofit delivers onResponse and onFailure on the
        // main thread, so the callbacks can touch views directly.
        Call<RetornoServico> retorno = MobileServiceBuilder.montarServico(oActivity).processarinformacoes(parametros);
        retorno.enqueue(new Callback<RetornoServico>() {
            @Override
            public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {
                // Success needs both an HTTP success code and a body whose isSucesso is true; any
                // other reply goes to the else branch.
                if (response.isSuccessful() && (response.body() != null && response.body().isSucesso())) {
                    RetornoServico oRetorno = response.body();

                    // All session values come from the first element of the reply, with the id
                    // read as an int.
                    oConfig.setIdUsuarioLogado(oRetorno.getPrimeiroValor().obterValorInt("id"));
                    oConfig.setTokenUsuario(oRetorno.getPrimeiroValor().obterValor("token"));
                    oConfig.setSessionUsuario(oRetorno.getPrimeiroValor().obterValor("session"));
                    oConfig.setFanIdAuthUrlUsuario(oRetorno.getPrimeiroValor().obterValor("fanIdAuthUrl"));
                    oConfig.setFanSeatAuthUrlUsuario(oRetorno.getPrimeiroValor().obterValor("fanSeatAuthUrl"));

                    oConfig.setCpf(cadastroInfos.obterValor("cpf"));
                    oConfig.setSenha(txtSenha.getText().toString());

                    // The empty intent only carries RESULT_OK back to the caller before this
                    // screen closes.
                    Intent intent = new Intent();
                    oActivity.setResult(RESULT_OK, intent);
                    oActivity.finish();

                    loadingContinuar.setVisibility(View.INVISIBLE);
                    btnContinuar.setVisibility(View.VISIBLE);

                } else {
                    String mensagemPadrao = getString(R.string.erroProcessamento);
                    String mensagem;

                    // Falls back to the generic erroProcessamento text when there is no body or
                    // its message is null or empty, for example an HTTP error whose body could not
                    // be parsed.
                    if(response.body() == null || response.body().getMensagem() == null || response.body().getMensagem().isEmpty()){
                        mensagem = mensagemPadrao;
                    }else{
                        mensagem = response.body().getMensagem();
                    }

                    Helper.showToast(oActivity, mensagem);
                    loadingContinuar.setVisibility(View.INVISIBLE);
                    btnContinuar.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFailure(Call<RetornoServico> call, Throwable t) {
                // Reached on network or conversion errors, where no reply is available; the helper
                // shows the generic message and restores the button.
                exibirMensagemSalvarErro();
                Log.e("erro", t.toString());
            }
        });
    }

    /**
     * Used by onFailure to show the generic error and put the continue button back in place of the
     * loading indicator.
     */
    private void exibirMensagemSalvarErro() {
        Helper.ExibirMensagemRapida(oActivity, getString(R.string.erroProcessamento));

        btnContinuar.setVisibility(View.VISIBLE);
        loadingContinuar.setVisibility(View.INVISIBLE);

    }

    //endregion
}
