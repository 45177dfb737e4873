/*
 * Collects the user's postal address for the sign-up flow. The user types a CEP, which is sent
 * without its hyphen to the mobile service, and a successful reply fills the street, district and
 * locality fields and shows the viewInfos section. On continue, only the number is required. The
 * typed fields, plus the city and state taken from the lookup reply, are added to the
 * pre-registration values held by Config, and the password step is started for a result. When that
 * step returns RESULT_OK, this activity passes RESULT_OK to its own caller and finishes, so the
 * chain of sign-up screens closes together.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.app.Service;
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
import android.widget.TextView;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.ActivityResultCodes;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.enuns.EnumTipoToast;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.RetornoServico;
import com.selrevel.app.service.MobileServiceBuilder;
import com.selrevel.app.userinterface.common.Helper;
import com.selrevel.app.userinterface.common.MaskEditTextChangedListener;
import com.selrevel.app.userinterface.common.WsqLoading;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CadastroEnderecoActivity extends BaseActivity  {
    private Activity oActivity;
    private Config oConfig;

    private ScrollView scrollView;
    private TextView lblTitulo;
    private View viewPrincipal;
    private EditText txtCep;
    private Button btnBuscarCep;
    private EditText txtLocalidade;
    private EditText txtEndereco;
    private EditText txtBairro;
    private View viewInfos;
    private EditText txtNumero;
    private EditText txtComplemento;

    private WsqLoading loadingGeral;
    private Button btnContinuar;
    private WsqLoading loadingContinuar;

    private String cep = "";
    private String localidade = "";
    private String endereco = "";
    private String bairro = "";
    private String numero = "";
    private String complemento = "";

    /**
     * First value of the latest successful CEP lookup reply. preencherEndereco reads its
     * "address", "district", "state" and "city" entries, and salvarInformacoes copies its "city"
     * and "state" into the pre-registration data. It is assigned only inside the success branch of
     * buscarCep's callback.
     */
    private ControleValores objetoItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_endereco);

        // Views and Config have to be bound before configurarControles attaches input types,
        // filters and listeners to them.
        obterControles();
        obterExtras();

        configurarControles();
    }

    private void obterControles(){
        oActivity = this;
        oConfig = new Config(oActivity);

        scrollView = findViewById(R.id.scrollView);
        lblTitulo = findViewById(R.id.lblTitulo);
        viewPrincipal = findViewById(R.id.viewPrincipal);
        txtCep = findViewById(R.id.txtCep);
        btnBuscarCep = findViewById(R.id.btnBuscarCep);
        txtLocalidade = findViewById(R.id.txtLocalidade);
        txtEndereco = findViewById(R.id.txtEndereco);
        txtBairro = findViewById(R.id.txtBairro);
        viewInfos = findViewById(R.id.viewInfos);
        txtNumero = findViewById(R.id.txtNumero);
        txtComplemento = findViewById(R.id.txtComplemento);

        loadingGeral = findViewById(R.id.loadingGeral);
        btnContinuar = findViewById(R.id.btnContinuar);
        loadingContinuar = findViewById(R.id.loadingContinuar);
    }

    private void obterExtras(){

    }

    private void configurarControles(){
        configurarTexts();

        configurarClicks();
    }

    /**
     * Gives each field its keyboard type, a Done action and a maximum length. The CEP field takes
     * digits only, and the text fields capitalise each word.
     */
    private void configurarTexts(){
        // Cep
            txtCep.setInputType(InputType.TYPE_CLASS_NUMBER);
            txtCep.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // + Mascara
        InputFilter[] FilterArrayCep = new InputFilter[1];
        // Nine characters fits an eight-digit CEP plus its hyphen, as in "01310-100".
        FilterArrayCep[0] = new InputFilter.LengthFilter(9);
        txtCep.setFilters(FilterArrayCep);

        // buscarCep strips any hyphen before sending, so the masked text and plain digits produce
        // the same lookup value.
        MaskEditTextChangedListener maskCep = new MaskEditTextChangedListener("#####-###", txtCep);
        txtCep.addTextChangedListener(maskCep);

        // Localidade
        txtLocalidade.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtLocalidade.setImeOptions(EditorInfo.IME_ACTION_DONE);

        InputFilter[] FilterArrayLocalidade = new InputFilter[1];
        // The locality, street, number, complement and district fields are each capped at 100
        // characters by the same kind of filter.
        FilterArrayLocalidade[0] = new InputFilter.LengthFilter(100);
        txtLocalidade.setFilters(FilterArrayLocalidade);

        // Endereco
        txtEndereco.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtEndereco.setImeOptions(EditorInfo.IME_ACTION_DONE);

        InputFilter[] FilterArrayEndereco = new InputFilter[1];
        FilterArrayEndereco[0] = new InputFilter.LengthFilter(100);
        txtEndereco.setFilters(FilterArrayEndereco);

        // Numero
        txtNumero.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtNumero.setImeOptions(EditorInfo.IME_ACTION_DONE);

        InputFilter[] FilterArrayNumero = new InputFilter[1];
        FilterArrayNumero[0] = new InputFilter.LengthFilter(100);
        txtNumero.setFilters(FilterArrayNumero);

        // Complemento
        txtComplemento.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtComplemento.setImeOptions(EditorInfo.IME_ACTION_DONE);

        InputFilter[] FilterArrayComplemento = new InputFilter[1];
        FilterArrayComplemento[0] = new InputFilter.LengthFilter(100);
        txtComplemento.setFilters(FilterArrayComplemento);

        // Bairro
        txtBairro.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtBairro.setImeOptions(EditorInfo.IME_ACTION_DONE);

        InputFilter[] FilterArrayBairro = new InputFilter[1];
        FilterArrayBairro[0] = new InputFilter.LengthFilter(100);
        txtBairro.setFilters(FilterArrayBairro);

    }

    /**
     * Clears focus from every input and asks the input method manager to hide the soft keyboard.
     * It runs before a CEP lookup and before moving to the next screen, so the keyboard does not
     * cover the loading indicator or carry over.
     */
    private void fecharTeclado(){
        InputMethodManager imm;
        imm = (InputMethodManager)this.getSystemService( Service.INPUT_METHOD_SERVICE);

        txtCep.clearFocus();
        imm.hideSoftInputFromWindow(txtCep.getWindowToken(), 0);

        txtLocalidade.clearFocus();
        imm.hideSoftInputFromWindow(txtLocalidade.getWindowToken(), 0);

        txtEndereco.clearFocus();
        imm.hideSoftInputFromWindow(txtLocalidade.getWindowToken(), 0);

        txtBairro.clearFocus();
        imm.hideSoftInputFromWindow(txtBairro.getWindowToken(), 0);

        txtNumero.clearFocus();
        imm.hideSoftInputFromWindow(txtLocalidade.getWindowToken(), 0);

        txtComplemento.clearFocus();
        imm.hideSoftInputFromWindow(txtLocalidade.getWindowToken(), 0);
    }

    private void configurarClicks(){
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salvarInformacoes();
            }
        });

        // The lookup runs only on this button; typing in the CEP field does not start it.
        btnBuscarCep.setOnClickListener(v -> buscarCep());
    }

    /**
     * Only the address number is checked here. An empty number shows a quick message and returns
     * false, which makes salvarInformacoes stop before touching Config.
     */
    private boolean validarInformacoesObrigatorias(){
        if (txtNumero.getText() == null || txtNumero.getText().toString().isEmpty()){
            Helper.ExibirMensagemRapida(oActivity, "Por favor, preencha o número do endereço.");
            return false;
        }

        return true;
    }

    private void salvarInformacoes(){
        if (!validarInformacoesObrigatorias())
            return;

        fecharTeclado();

        // Reads the values gathered by the earlier sign-up screens, adds this screen's keys and
        // then writes the object back with setInfosPreCadastro, so later screens see everything
        // collected so far.
        ControleValores infosPreCadastro = oConfig.getInfosPreCadastro();
        // The CEP is stored as the field text, without the hyphen removal that buscarCep applies
        // to the request.
        infosPreCadastro.adicionarValor("cep", txtCep.getText().toString());
        // City and state come from the lookup reply, not from txtLocalidade, so edits the user
        // makes to the locality field are not saved.
        infosPreCadastro.adicionarValor("cidade", objetoItem.obterValor("city"));
        infosPreCadastro.adicionarValor("estado", objetoItem.obterValor("state"));
        infosPreCadastro.adicionarValor("endereco", txtEndereco.getText().toString());
        infosPreCadastro.adicionarValor("bairro", txtBairro.getText().toString());
        infosPreCadastro.adicionarValor("numero", txtNumero.getText().toString());
        infosPreCadastro.adicionarValor("complemento", txtComplemento.getText().toString());

        oConfig.setInfosPreCadastro(infosPreCadastro);

        Intent i = new Intent(CadastroEnderecoActivity.this, CadastroSenhaActivity.class);
        // The result of the password step comes back with this request code and is handled in
        // onActivityResult.
        startActivityForResult(i, ActivityResultCodes.ARC_EFETUAR_CADASTRO);
    }

    /**
     * Validates that a CEP was typed, then posts it to the service asynchronously. The reply
     * decides whether the address fields are filled and shown, or whether an error toast appears
     * and the section stays hidden.
     */
    private void buscarCep(){
        if (txtCep.getText() == null || txtCep.getText().toString().isEmpty()){
            Helper.ExibirMensagemRapida(oActivity, "Por favor, preencha seu CEP.");
            return;
        }

        fecharTeclado();

        // While the request is in flight the loading indicator is shown and the address section is
        // hidden, so stale data from an earlier lookup is not visible.
        loadingGeral.setVisibility(View.VISIBLE);
        viewInfos.setVisibility(View.INVISIBLE);
        btnBuscarCep.setVisibility(View.VISIBLE);

        // Payload built under "address_code" with digits only: " 01310-100 " is trimmed, then the
        // hyphen is removed, giving "01310100".
        ControleValores objetosInformacoes = new ControleValores("address_code");
        objetosInformacoes.adicionarValor("cep", txtCep.getText().toString().trim().replace("-",""));

        Call<RetornoServico> servicoCadastrar;
        servicoCadastrar = MobileServiceBuilder.montarServico(oActivity).processarinformacoes(objetosInformacoes);
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // change view visibility directly.
        servicoCadastrar.enqueue(new Callback<RetornoServico>() {
            @Override
            public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {

                // Success needs both an HTTP success status and a body whose isSucesso flag is
                // set; anything else falls to the error branch.
                if (response.isSuccessful() && (response.body() != null && response.body().isSucesso())) {
                    RetornoServico r = response.body();
                    // A non-empty server message is shown as a toast and the views are restored
                    // before the address itself is checked.
                    if (r.getMensagem() != null && !response.body().getMensagem().isEmpty()) {
                        Helper.showToast(oActivity, response.body().getMensagem(), EnumTipoToast.Padrao);
                        loadingGeral.setVisibility(View.INVISIBLE);
                        viewInfos.setVisibility(View.VISIBLE);
                    }

                    objetoItem = r.getPrimeiroValor();

                    // An empty "address" entry in the reply is treated as an unknown CEP: the
                    // address section stays hidden and "Cep inválido." is shown.
                    if (objetoItem.obterValor("address").isEmpty()){
                        btnBuscarCep.setVisibility(View.VISIBLE);
                        loadingGeral.setVisibility(View.INVISIBLE);
                        viewInfos.setVisibility(View.INVISIBLE);

                        Helper.showToast(oActivity, "Cep inválido.");
                    }
                    else
                    {
                        preencherEndereco();

                        btnBuscarCep.setVisibility(View.VISIBLE);
                        loadingGeral.setVisibility(View.INVISIBLE);

                        viewInfos.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The toast uses the body's message when it is present and non-empty,
                    // otherwise the generic erroProcessamento string; the address section stays
                    // hidden.
                    String msgErroProcessamento = getString(R.string.erroProcessamento);
                    String msgErro = (response.body() == null || response.body().getMensagem() == null || response.body().getMensagem().isEmpty()) ? msgErroProcessamento : response.body().getMensagem();
                    Helper.showToast(oActivity, msgErro);

                    loadingGeral.setVisibility(View.INVISIBLE);
                    btnBuscarCep.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<RetornoServico> call, Throwable e) {
                // Network or conversion failures log the exception and show only the generic
                // processing-error message.
                String msgErroProcessamento = getString(R.string.erroProcessamento);
                Log.e("erro", e.toString());
                Helper.showToast(oActivity, msgErroProcessamento);

                loadingGeral.setVisibility(View.INVISIBLE);
                btnBuscarCep.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The locality field joins state and city, so "SP" and "São Paulo" display as "SP, São Paulo".
     */
    private void preencherEndereco(){
        txtBairro.setText(objetoItem.obterValor("district"));
        txtEndereco.setText(objetoItem.obterValor("address"));
        txtLocalidade.setText(objetoItem.obterValor("state") + ", " + objetoItem.obterValor("city"));
    }

    /**
     * Only a RESULT_OK for the sign-up request code is passed back up; a cancel leaves this screen
     * open so the user can edit the address.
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
