/*
 * First sign-up screen: it replaces the pre-registration values in Config with an empty set, then
 * asks for first and last name, both required. On continue the names are added to that set and the
 * CPF/phone step is started for a result. When that step returns RESULT_OK, this activity passes
 * RESULT_OK to its own caller and finishes, closing the chain.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.app.Service;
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

public class CadastroNomeSobrenomeActivity extends BaseActivity {
    private Activity oActivity;
    private Config oConfig;

    private ScrollView scrollView;
    private View viewPrincipal;
    private EditText txtNome;
    private EditText txtSobrenome;

    private WsqLoading loadingGeral;
    private Button btnContinuar;
    private WsqLoading loadingContinuar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_nome_sobrenome);

        obterControles();
        obterExtras();

        configurarControles();
    }

    private void obterControles(){
        oActivity = this;
        oConfig = new Config(oActivity);

        scrollView = findViewById(R.id.scrollView);
        viewPrincipal = findViewById(R.id.viewPrincipal);
        txtNome = findViewById(R.id.txtNome);
        txtSobrenome = findViewById(R.id.txtSobrenome);

        loadingGeral = findViewById(R.id.loadingGeral);
        btnContinuar = findViewById(R.id.btnContinuar);
        loadingContinuar = findViewById(R.id.loadingContinuar);
    }

    /**
     * Starts each sign-up with an empty ControleValores, which the later screens read, extend and
     * store back through Config.
     */
    private void obterExtras(){
        oConfig.setInfosPreCadastro(new ControleValores());
    }

    private void configurarControles(){
        configurarTexts();

        configurarClicks();
    }

    /**
     * Both name fields capitalise each word and use a Done action. The first name is capped at 40
     * characters and the surname at 100.
     */
    private void configurarTexts(){
        // Nome
        txtNome.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtNome.setImeOptions(EditorInfo.IME_ACTION_DONE);

        InputFilter[] FilterArrayNome = new InputFilter[1];
        FilterArrayNome[0] = new InputFilter.LengthFilter(40);
        txtNome.setFilters(FilterArrayNome);

        // Sobrenome
        txtSobrenome.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtSobrenome.setImeOptions(EditorInfo.IME_ACTION_DONE);


        InputFilter[] FilterArraySobrenome = new InputFilter[1];
        FilterArraySobrenome[0] = new InputFilter.LengthFilter(100);
        txtSobrenome.setFilters(FilterArraySobrenome);
    }

    /**
     * Clears focus from both fields and hides the soft keyboard before the next screen opens.
     */
    private void fecharTeclado(){
        InputMethodManager imm;
        imm = (InputMethodManager)this.getSystemService( Service.INPUT_METHOD_SERVICE);

        txtNome.clearFocus();
        imm.hideSoftInputFromWindow(txtNome.getWindowToken(), 0);

        txtSobrenome.clearFocus();
        imm.hideSoftInputFromWindow(txtSobrenome.getWindowToken(), 0);
    }

    private void configurarClicks(){
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salvarInformacoes();
            }
        });
    }

    /**
     * The first name is checked before the surname, and only the first empty field gets a message.
     * Returning false stops salvarInformacoes before Config is changed.
     */
    private boolean validarInformacoesObrigatorias(){
        if (txtNome.getText() == null || txtNome.getText().toString().isEmpty()){
            Helper.ExibirMensagemRapida(oActivity, "Por favor, preencha seu nome.");
            return false;
        }

        if (txtSobrenome.getText() == null || txtSobrenome.getText().toString().isEmpty()){
            Helper.ExibirMensagemRapida(oActivity, "Por favor, preencha seu sobrenome.");
            return false;
        }

        return true;
    }

    private void salvarInformacoes(){
        if (!validarInformacoesObrigatorias())
            return;

        fecharTeclado();

        // The set created in obterExtras is read back, extended with the two names and stored
        // again for the following steps.
        ControleValores infosPreCadastro = oConfig.getInfosPreCadastro();
        infosPreCadastro.adicionarValor("nome", txtNome.getText().toString());
        infosPreCadastro.adicionarValor("sobrenome", txtSobrenome.getText().toString());

        oConfig.setInfosPreCadastro(infosPreCadastro);

        Intent i = new Intent(CadastroNomeSobrenomeActivity.this, CadastroCpfCelularActivity.class);
        // The next step's result comes back with this request code and is handled in
        // onActivityResult.
        startActivityForResult(i, ActivityResultCodes.ARC_EFETUAR_CADASTRO);
    }

    /**
     * Only a RESULT_OK for the sign-up request code is passed on to the caller; any other result
     * keeps this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ActivityResultCodes.ARC_EFETUAR_CADASTRO) {
            if (resultCode == Activity.RESULT_OK) {
                Intent it = new Intent();
                oActivity.setResult(Activity.RESULT_OK, it);
                oActivity.finish();
            }
        }
    }

}
