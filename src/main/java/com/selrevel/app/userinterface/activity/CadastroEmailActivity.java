/*
 * Second registration step: reads an e-mail twice and checks that both entries are filled, equal
 * and accepted by Helper.VerificarEmailValido. It adds the address under the key "email" to the
 * pre-registration values in Config that the previous step began. It then opens
 * CadastroGeneroDataNascimentoActivity with ARC_EFETUAR_CADASTRO. When that returns RESULT_OK, it
 * returns RESULT_OK to its own caller and finishes, passing success back up the chain.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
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
import com.selrevel.app.userinterface.common.Helper;
import com.selrevel.app.userinterface.common.WsqLoading;

public class CadastroEmailActivity extends BaseActivity {
    private Activity oActivity;
    private Config oConfig;
    private ScrollView scrollView;
    private View viewPrincipal;
    private EditText txtEmail;
    private EditText txtEmailConfirmar;
    private WsqLoading loadingGeral;
    private Button btnContinuar;
    private WsqLoading loadingContinuar;

    // Dados Extra
    private String idObjetoItem = "";
    private String email = "";

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_email);

        // obterControles first assigns the views and oConfig that configurarControles and the
        // click handler depend on.
        obterControles();
        obterExtras();
        configurarControles();
    }

    private void obterExtras() {
    }

    private void obterControles() {
        oActivity = this;
        oConfig = new Config(oActivity);

        scrollView = findViewById(R.id.scrollView);
        viewPrincipal = findViewById(R.id.viewPrincipal);
        txtEmail = findViewById(R.id.txtEmail);
        txtEmailConfirmar = findViewById(R.id.txtEmailConfirmar);
        loadingGeral = findViewById(R.id.loadingGeral);
        btnContinuar = findViewById(R.id.btnContinuar);
        loadingContinuar = findViewById(R.id.loadingContinuar);
    }
    private void configurarControles() {
        configurarTexts();
        configurarClicks();
    }

    private void configurarTexts() {
        // Class text with the e-mail variation asks the keyboard for an e-mail layout; both fields
        // share the same setup.
        txtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        txtEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        InputFilter[] FilterArrayEmail = new InputFilter[1];
        // Caps each address at 100 characters, whether typed or pasted.
        FilterArrayEmail[0] = new InputFilter.LengthFilter(100);
        txtEmail.setFilters(FilterArrayEmail);

        txtEmailConfirmar.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        txtEmailConfirmar.setImeOptions(EditorInfo.IME_ACTION_DONE);
        InputFilter[] FilterArrayEmailConfirmar = new InputFilter[1];
        FilterArrayEmailConfirmar[0] = new InputFilter.LengthFilter(100);
        txtEmailConfirmar.setFilters(FilterArrayEmailConfirmar);
    }
    private void fecharTeclado() {
        // Both fields lose focus and the keyboard is hidden before the next screen opens.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        txtEmail.clearFocus();
        inputManager.hideSoftInputFromWindow(txtEmail.getWindowToken(), 0);
        txtEmailConfirmar.clearFocus();
        inputManager.hideSoftInputFromWindow(txtEmailConfirmar.getWindowToken(), 0);
    }
    private void configurarClicks() {
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                salvarInformacoes();
            }
        });
    }
    private boolean validarInformacoesObrigatorias() {
        // Checks run in order and stop at the first failure, showing one toast: empty e-mail,
        // empty confirmation, mismatch, then format.
        boolean isValido = true;

        if ((txtEmail.getText() == null) || (txtEmail.getText().toString().isEmpty())) {
            Helper.ExibirMensagemRapida(oActivity, "Por favor, preencha seu e-mail.");
            isValido = false;
        }
        else {
            if ((txtEmailConfirmar.getText() == null) || (txtEmailConfirmar.getText().toString().isEmpty())) {
                Helper.ExibirMensagemRapida(oActivity, "Por favor, confirme o seu e-mail.");
                isValido = false;
            }
            else {
                // The comparison is exact, so a difference in letter case or a trailing space
                // counts as a mismatch.
                if (!txtEmail.getText().toString().equals(txtEmailConfirmar.getText().toString())) {
                    Helper.ExibirMensagemRapida(oActivity, "E-mails não estão iguais, por favor, tente novamente.");
                    isValido = false;
                }
                else {
                    if ((txtEmail.getText() == null) || (txtEmail.getText().toString().isEmpty())) {
                        Helper.ExibirMensagemRapida(oActivity, "Por favor, preencha seu e-mail.");
                        isValido = false;
                    }
                    else {
                        // The format is checked only after the two entries match, so the same text
                        // is validated once.
                        if (!Helper.VerificarEmailValido(txtEmail.getText().toString())){
                            Helper.ExibirMensagemRapida(oActivity, "Digite um endereço de e-mail válido.");
                            isValido = false;
                        }
                    }
                }
            }
        }

        return isValido;
    }
    private void salvarInformacoes() {
        // A failed check returns before the keyboard closes or anything is stored.
        if (!validarInformacoesObrigatorias()) return;

        fecharTeclado();

        ControleValores infosPreCadastro = oConfig.getInfosPreCadastro();
        // Only the first field is stored; after validation it equals the confirmation.
        infosPreCadastro.adicionarValor("email", txtEmail.getText().toString());
        // Written back to Config so later steps read one set holding cpf, celular and email.
        oConfig.setInfosPreCadastro(infosPreCadastro);

        Intent intencaoGeneroDataNascimento = new Intent(CadastroEmailActivity.this, CadastroGeneroDataNascimentoActivity.class);
        // Uses the same request code as the previous step, so each screen in the chain recognises
        // its successor's success.
        startActivityForResult(intencaoGeneroDataNascimento, ActivityResultCodes.ARC_EFETUAR_CADASTRO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other outcome keeps this screen visible for correction.
        if ((requestCode == ActivityResultCodes.ARC_EFETUAR_CADASTRO) && (resultCode == RESULT_OK)) {
            Intent result = new Intent();
            oActivity.setResult(RESULT_OK, result);
            oActivity.finish();
        }
    }
}
