/*
 * First registration step: collects a CPF and a mobile number through masked numeric fields and
 * validates them in order. It stores both under the keys "cpf" and "celular" in the
 * pre-registration values kept by Config. It then starts CadastroEmailActivity with
 * ARC_EFETUAR_CADASTRO; when that step returns RESULT_OK, this one also returns RESULT_OK and
 * finishes, so a completed chain unwinds to whoever opened it. The static CPF check strips the
 * mask, rejects a wrong length, repeated digits and non-numeric text, then recomputes the two
 * check digits.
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
import com.selrevel.app.userinterface.common.MaskEditTextChangedListener;
import com.selrevel.app.userinterface.common.WsqLoading;

public class CadastroCpfCelularActivity extends BaseActivity {
    private Activity oActivity;
    private Config oConfig;
    private ScrollView scrollView;
    private View viewPrincipal;
    private EditText txtCpf;
    private EditText txtCelular;
    private WsqLoading loadingGeral;
    private Button btnContinuar;
    private WsqLoading loadingContinuar;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_cpf_celular);

        // obterControles runs first because configurarControles uses the fields and oConfig it
        // assigns.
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
        txtCpf = findViewById(R.id.txtCpf);
        txtCelular = findViewById(R.id.txtCelular);
        loadingGeral = findViewById(R.id.loadingGeral);
        btnContinuar = findViewById(R.id.btnContinuar);
        loadingContinuar = findViewById(R.id.loadingContinuar);
    }
    private void configurarControles() {
        configurarTexts();
        configurarClicks();
    }

    private void configurarTexts() {
        txtCpf.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtCpf.setImeOptions(EditorInfo.IME_ACTION_DONE);
        InputFilter[] FilterArrayCpf = new InputFilter[1];
        // 14 is exactly the length of the mask "###.###.###-##": 11 digits plus 3 separators.
        FilterArrayCpf[0] = new InputFilter.LengthFilter(14);
        txtCpf.setFilters(FilterArrayCpf);
        MaskEditTextChangedListener maskCPF = new MaskEditTextChangedListener("###.###.###-##", txtCpf);
        txtCpf.addTextChangedListener(maskCPF);

        txtCelular.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtCelular.setImeOptions(EditorInfo.IME_ACTION_DONE);
        InputFilter[] FilterArrayCelular = new InputFilter[1];
        // 16 matches the length of "(##) # ####-####": 11 digits plus brackets, spaces and the
        // hyphen.
        FilterArrayCelular[0] = new InputFilter.LengthFilter(16);
        txtCelular.setFilters(FilterArrayCelular);
        MaskEditTextChangedListener maskCelular = new MaskEditTextChangedListener("(##) # ####-####", txtCelular);
        txtCelular.addTextChangedListener(maskCelular);
    }
    private void fecharTeclado() {
        // Each field loses focus and the soft keyboard is hidden for its window before the next
        // screen opens.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        txtCpf.clearFocus();
        inputManager.hideSoftInputFromWindow(txtCpf.getWindowToken(), 0);
        txtCelular.clearFocus();
        inputManager.hideSoftInputFromWindow(txtCelular.getWindowToken(), 0);
    }
    private void configurarClicks() {
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    salvarInformacoes();
                }
            });
    }
    private boolean validarInformacoesObrigatorias() {
        // Checks run in a fixed order and stop at the first failure, so only one toast appears:
        // empty CPF, invalid CPF, empty phone, then short phone.
        boolean isValido = true;

        if ((txtCpf.getText() == null) || (txtCpf.getText().toString().isEmpty())) {
            Helper.ExibirMensagemRapida(oActivity, "Por favor, insira o seu CPF.");
            isValido = false;
        }
        else {
            if (!validaCPF(txtCpf.getText().toString())) {
                Helper.ExibirMensagemRapida(oActivity, "Por favor, insira um CPF válido.");
                isValido = false;
            }
            else {
                if ((txtCelular.getText() == null) || (txtCelular.getText().toString().isEmpty())) {
                    Helper.ExibirMensagemRapida(oActivity, "Por favor, preencha o número de celular.");
                    isValido = false;
                }
                else {
                    // Counts mask characters too: a full number "(11) 9 1234-5678" has 16.
                    if (txtCelular.getText().length() < 16) {
                        Helper.ExibirMensagemRapida(oActivity, "Número de celular inválido.");
                        isValido = false;
                    }
                }
            }
        }

        return isValido;
    }

    public static boolean validaCPF(String strCpf) {
        // Only dots and the hyphen are stripped, so any other character reaches the checks below;
        // for example, "111.444.777-35" becomes "11144477735".
        String cpfSemMascara  =  (strCpf.replace(".","")).replace("-","").trim();

        if (cpfSemMascara.length()!= 11)
            return false;

        char[] charArray =  cpfSemMascara.toCharArray();
        Character charDigitoAtual =  Character.valueOf('\0');
        // The loop keeps the first digit and breaks at the first one that differs. "22222222222"
        // never breaks, so it is rejected even though its check digits compute to "22".
        boolean flgFormadoPorNumerosRepetidos = true;
        for (char proximoDigito : charArray) {
            if (charDigitoAtual.equals('\0') ||  charDigitoAtual.equals(proximoDigito)) {
                charDigitoAtual  = proximoDigito;
            } else {
                flgFormadoPorNumerosRepetidos  =  false;
                break;
            }
        }
        if (flgFormadoPorNumerosRepetidos)
            return false;
        try {
            // Parsing rejects letters or inner spaces before calcDigVerif converts the digits one
            // by one.
            Long.parseLong(cpfSemMascara);
        } catch (NumberFormatException e) {
            return false;
        }

        /** Cálculo e comparação dos dígitos verificadores */
        String nove  = cpfSemMascara.substring(0, 9);
        // The first nine digits yield the two expected check digits, which are compared as a
        // two-character string with digits 10 and 11.
        String digitosCalculados = calcDigVerif(nove);
        String digitosInformados  = cpfSemMascara.substring(9, 11);
        return digitosInformados.equals(digitosCalculados);
    }

    private static String calcDigVerif (String num) {
        int primDig, segDig;
        int  maxPrim   =    10;                        // peso inicial do primeiro dígito.
        int  soma      =    0;
        // Weights run from 10 down to 2 over the nine digits; for 111444777 the sum is 162.
        for (int i = 0; i < num.length(); i++, maxPrim--){
            int aux =  Integer.parseInt(num.substring(i, i +  1)); // transforma em int para fzr o cálculo
            soma  =  soma + (aux * maxPrim);
        }
        // A remainder of 0 or 1 gives digit 0; otherwise the digit is 11 minus the remainder. Here
        // 162 % 11 = 8, so the first digit is 3.
        if((soma % 11) == 0 | (soma % 11) == 1)   // se o resto da divisão de soma por 11    for 0, ou 1.
            primDig  =  0;
        else{ primDig  =  11 - (soma % 11); }

        /** Cálculo do segundo dígito */
        soma =  0;
        int maxSeg  = 11;
        // The second pass weights the same nine digits from 11 down to 3 and then adds the first
        // check digit with weight 2. For 111444777 this gives 198 + 3 * 2 = 204.
        for (int i = 0; i < num.length(); i++,  maxSeg--){
            int aux =  Integer.parseInt(num.substring(i, i + 1)); // transforma em int para fzr o cálculo
            soma  =  soma + (aux * maxSeg);
        }
        soma  = soma + (primDig *  2);
        // 204 % 11 = 6, so the second digit is 11 - 6 = 5 and the result is "35".
        if((soma % 11) == 0 | (soma % 11) == 1)
            segDig = 0;
        else{ segDig = 11 - (soma %  11); }
        // Concatenation starts from a String, so the two ints are joined, not added.
        return  String.valueOf(primDig)  +  segDig;
    }

    private void salvarInformacoes() {
        // Nothing is saved or opened when validation fails; the toast from the failing check
        // explains why.
        if (!validarInformacoesObrigatorias()) return;

        fecharTeclado();

        ControleValores infosPreCadastro = oConfig.getInfosPreCadastro();
        infosPreCadastro.adicionarValor("cpf", txtCpf.getText().toString());
        infosPreCadastro.adicionarValor("celular", txtCelular.getText().toString());
        // The updated values are handed back to Config so later steps can add to the same set.
        oConfig.setInfosPreCadastro(infosPreCadastro);

        Intent intencaoEmail = new Intent(CadastroCpfCelularActivity.this, CadastroEmailActivity.class);
        // Started for a result so this screen can close itself once the chain reports success.
        startActivityForResult(intencaoEmail, ActivityResultCodes.ARC_EFETUAR_CADASTRO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed later step leaves this screen open so the user can change the
        // data.
        if ((requestCode == ActivityResultCodes.ARC_EFETUAR_CADASTRO) && (resultCode == RESULT_OK)) {
            Intent result = new Intent();
            oActivity.setResult(RESULT_OK, result);
            oActivity.finish();
        }
    }
}
