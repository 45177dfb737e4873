/*
 * Login screen: it checks a masked CPF and a password, sends them as a "user_signin" request
 * through the mobile service, and on a positive user id stores the returned id, token, session,
 * auth URLs, CPF and password in Config before finishing with RESULT_OK. onCreate wires it in a
 * fixed order: view lookups first, then text rules and click handlers, so every handler finds its
 * control already bound. Config also decides on open whether the CPF is prefilled and whether the
 * QR-code button shows, which needs both a stored QR code and a stored password. Side paths open
 * password recovery, account creation, or the wallet screen after a local password check, and a
 * completed account creation also ends this screen with RESULT_OK.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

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
import com.google.zxing.WriterException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EntrarActivity extends BaseActivity {
    private Activity oActivity;
    private Config oConfig;

    private ScrollView scrollView;

    private View viewPrincipal;

    private TextView lblFanId;

    private EditText txtCpf;

    private EditText txtSenha;
    private ImageButton btnVisualizarSenha;
    /**
     * Tracks whether the password is shown as plain text; it starts false to match the masked
     * state set in configurarTexts and flips after each toggle click.
     */
    private Boolean visualizarSenha = false;

    private Button btnEntrar;
    private WsqLoading loadingEntrar;

    private Button btnEsqueceuSenha;

    private WsqLoading loadingGeral;
    private Button btnCriarConta;

    private View viewBtnQrCode;
    private Button btnQrCode;

    private View viewQrCode;
    private ImageView imgQrCode;

    /**
     * Both this and bitmap are replaced on each exibirQrCode call, with an image sized for the
     * current screen.
     */
    private QRGEncoder qrgEncoder;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entrar);

        // obterControles must run before configurarControles, since the latter dereferences every
        // control bound here; the other order would throw NullPointerException.
        obterControles();

        obterExtras();

        configurarControles();
    }

    /**
     * Obter todos os controles da activity, e links de variaveis com os controles.
     */
    private void obterControles() {
        // Kept as a field so the anonymous listeners and Retrofit callbacks can use the activity
        // as Context and call setResult and finish on it, where this would mean the listener.
        oActivity = this;
        oConfig = new Config(oActivity);

        scrollView = findViewById(R.id.scrollView);

        viewPrincipal = findViewById(R.id.viewPrincipal);

        lblFanId = findViewById(R.id.lblFanId);

        txtCpf = findViewById(R.id.txtCpf);

        txtSenha = findViewById(R.id.txtSenha);
        btnVisualizarSenha = findViewById(R.id.btnVisualizarSenha);

        btnEntrar = findViewById(R.id.btnEntrar);

        loadingEntrar = findViewById(R.id.loadingEntrar);

        btnEsqueceuSenha = findViewById(R.id.btnEsqueceuSenha);

        loadingGeral = findViewById(R.id.loadingGeral);
        btnCriarConta = findViewById(R.id.btnCriarConta);

        viewBtnQrCode = findViewById(R.id.viewBtnQrCode);
        btnQrCode = findViewById(R.id.btnQrCode);

        viewQrCode = findViewById(R.id.viewQrCode);
        imgQrCode = findViewById(R.id.imgQrCode);
    }

    /**
     * Reads no intent extras; the CPF shown comes from Config instead.
     */
    private void obterExtras() {
    }

    /**
     * Configura todos os eventos dos controles, e alimenta eles se necessário
     */
    private void configurarControles() {
        configurarTexts();
        configurarClicks();

        // Prefills the CPF saved by the last successful login; getCpf must not return null, since
        // isEmpty is called on it directly.
        if (!oConfig.getCpf().isEmpty()) {
            txtCpf.setText(oConfig.getCpf());
        }

        // Hidden by default and shown only when both a stored QR code and a stored password are
        // non-empty.
        viewBtnQrCode.setVisibility(View.GONE);

        if (!oConfig.getQrCode().isEmpty() && !oConfig.getSenha().isEmpty()) {
            viewBtnQrCode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configurar testos (edits, labels, etc)
     */
    private void configurarTexts() {
        txtCpf.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtCpf.setImeOptions(EditorInfo.IME_ACTION_DONE);

        InputFilter[] FilterArrayCpf = new InputFilter[1];
        // 14 characters fit a full masked CPF: 11 digits plus two dots and a dash, matching the
        // mask below.
        FilterArrayCpf[0] = new InputFilter.LengthFilter(14);
        txtCpf.setFilters(FilterArrayCpf);

        MaskEditTextChangedListener maskCPF = new MaskEditTextChangedListener(
                "###.###.###-##", txtCpf);

        txtCpf.addTextChangedListener(maskCPF);

        // Both flags are needed: TYPE_CLASS_TEXT sets the input class and the variation marks it
        // as a password; the transformation method does the visual masking.
        txtSenha.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        txtSenha.setTransformationMethod(new PasswordTransformationMethod());
        txtSenha.setImeOptions(EditorInfo.IME_ACTION_DONE);

        InputFilter[] FilterArraySenha = new InputFilter[1];
        FilterArraySenha[0] = new InputFilter.LengthFilter(20);
        txtSenha.setFilters(FilterArraySenha);
    }

    /**
     * Fechar teclado para todos os campos or EDIT_TEXT
     */
    private void fecharTeclado() {
        // Clears focus and hides the keyboard for each field in turn, so whichever field held the
        // keyboard loses it before the loading indicator appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        txtCpf.clearFocus();
        imm.hideSoftInputFromWindow(txtCpf.getWindowToken(), 0);

        txtSenha.clearFocus();
        imm.hideSoftInputFromWindow(txtSenha.getWindowToken(), 0);
    }

    /**
     * Configurar todos os click's (event's) dos controles.
     */
    private void configurarClicks() {
        btnEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvarInformacoes();
            }
        });

        btnVisualizarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null transformation shows the plain text; the icon is switched to match the
                // new state before the flag flips.
                if (!visualizarSenha) {
                    txtSenha.setTransformationMethod(null);
                    btnVisualizarSenha.setImageResource(R.drawable.visualizar_on_branco);
                }
                else {
                    txtSenha.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    btnVisualizarSenha.setImageResource(R.drawable.visualizar_off_branco);
                }

                visualizarSenha = !visualizarSenha;
            }
        });

        btnEsqueceuSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current CPF text, possibly empty or partly typed; the result of this
                // request is ignored by onActivityResult, which only reacts to
                // ARC_EFETUAR_CADASTRO.
                Intent intent = new Intent(oActivity, RecuperarSenhaActivity.class);
                intent.putExtra("cpf", txtCpf.getText().toString());
                startActivityForResult(intent, ActivityResultCodes.ARC_EFETUAR_ENTRAR);
            }
        });

        btnCriarConta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(oActivity, CadastroNomeSobrenomeActivity.class);
                startActivityForResult(intent, ActivityResultCodes.ARC_EFETUAR_CADASTRO);
            }
        });

        viewQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                esconderQrCode();
            }
        });

        btnQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wallet opens only after the typed password passes Config.conferirSenha; no
                // server call is made on this path.
                if (txtSenha.getText() != null && !txtSenha.getText().toString().isEmpty()) {
                    if (!oConfig.conferirSenha(txtSenha.getText().toString())) {
                        Helper.ExibirMensagemRapida(oActivity, "Senha inválida.");
                        return;
                    }

                    Intent intent = new Intent(oActivity, CarteiraActivity.class);
                    startActivity(intent);
                }
                else {
                    Helper.ExibirMensagemRapida(oActivity, "Por favor, preencha a sua senha.");
                }
            }
        });
    }

    /**
     * Validar informações obrigatórios dos controles da activity.
     *
     * @return Informações obrigatorios foram informadas corretamente.
     */
    private boolean validarInformacoesObrigatorias() {
        if (txtCpf.getText() == null || txtCpf.getText().toString().isEmpty()) {
            Helper.ExibirMensagemRapida(oActivity, "Por favor, preencha o seu CPF.");
            return false;
        }

        // validaCPF receives the text as typed, mask characters included.
        if (!CadastroCpfCelularActivity.validaCPF(txtCpf.getText().toString())) {
            Helper.ExibirMensagemRapida(oActivity, "Por favor, insira um CPF válido.");
            return false;
        }

        if (txtSenha.getText() == null || txtSenha.getText().toString().isEmpty()) {
            Helper.ExibirMensagemRapida(oActivity, "Por favor, preencha a sua senha.");
            return false;
        }

        return true;
    }

    /**
     * Salvar informações da activity.
     */
    private void salvarInformacoes() {
        // A validation failure returns before any view change, so the button stays visible and no
        // request is sent.
        if (!validarInformacoesObrigatorias()) {
            return;
        }

        fecharTeclado();

        // The button is hidden while the request runs so it cannot be pressed again; each callback
        // path below shows it again.
        btnEntrar.setVisibility(View.INVISIBLE);
        loadingEntrar.setVisibility(View.VISIBLE);

        // Request body: the action name plus cpf and password, both trimmed.
        ControleValores controleValores = new ControleValores("user_signin");

        controleValores.adicionarValor("cpf", this.txtCpf.getText().toString().trim());
        controleValores.adicionarValor("password", this.txtSenha.getText().toString().trim());

        loadingEntrar.setVisibility(View.VISIBLE);
        btnEntrar.setVisibility(View.INVISIBLE);

        // enqueue runs the call asynchronously; on Android Retrofit delivers onResponse and
        // onFailure on the main thread, so the views can be touched directly.
        Call<RetornoServico> callUpdate = MobileServiceBuilder.montarServico(oActivity).processarinformacoes(controleValores);
        callUpdate.enqueue(new Callback<RetornoServico>() {
            @Override
            public void onResponse(Call<RetornoServico> call, Response<RetornoServico> respostaServico) {
                // An HTTP error, a missing body and a body with isSucesso false are handled alike;
                // the server message replaces the generic one only when it is non-empty.
                if (!respostaServico.isSuccessful() || (respostaServico.body() == null || !respostaServico.body().isSucesso())) {
                    String msgErro = getString(R.string.erroProcessamento);

                    if (respostaServico.body() != null && respostaServico.body().getMensagem() != null && !respostaServico.body().getMensagem().isEmpty()) {
                        msgErro = respostaServico.body().getMensagem();
                    }

                    Helper.showToast(oActivity, msgErro);

                    loadingEntrar.setVisibility(View.INVISIBLE);
                    btnEntrar.setVisibility(View.VISIBLE);
                    return;
                }

                RetornoServico retorno = respostaServico.body();

                // A positive id marks a recognised user; an id of zero or below keeps the user on
                // this screen with a notice.
                if (retorno.getPrimeiroValor().obterValorInt("id") > 0) {
                    oConfig.setIdUsuarioLogado(retorno.getPrimeiroValor().obterValorInt("id"));
                    oConfig.setTokenUsuario(retorno.getPrimeiroValor().obterValor("token"));
                    oConfig.setSessionUsuario(retorno.getPrimeiroValor().obterValor("session"));

                    oConfig.setFanIdAuthUrlUsuario(retorno.getPrimeiroValor().obterValor("fanIdAuthUrl"));
                    oConfig.setFanSeatAuthUrlUsuario(retorno.getPrimeiroValor().obterValor("fanSeatAuthUrl"));

                    // CPF and password are stored as typed, not trimmed, masked CPF included; the
                    // CPF is what configurarControles prefills next time.
                    oConfig.setCpf(txtCpf.getText().toString());
                    oConfig.setSenha(txtSenha.getText().toString());

                    Intent intent = new Intent();
                    // The result intent carries no data; the caller only receives RESULT_OK.
                    oActivity.setResult(Activity.RESULT_OK, intent);
                    oActivity.finish();
                }
                else {
                    Helper.showToast(oActivity, "Por favor, confirme seus dados. Usuário não reconhecido.", EnumTipoToast.Padrao);
                }

                // Runs on the success path too, after finish was requested, because finish does
                // not stop this method.
                loadingEntrar.setVisibility(View.INVISIBLE);
                btnEntrar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<RetornoServico> call, Throwable t) {
                // Network or conversion failure: shows the generic error and restores the button.
                exibirMensagemSalvarErro();

                Log.e("erro", t.toString());
            }
        });
    }

    /**
     * Exibir mensagem de erro.
     */
    private void exibirMensagemSalvarErro() {
        Helper.ExibirMensagemRapida(oActivity, getString(R.string.erroProcessamento));

        btnEntrar.setVisibility(View.VISIBLE);
        loadingEntrar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed sign-up ends this screen with RESULT_OK, passing success on to whatever
        // opened login; other results, including password recovery, are ignored.
        if (requestCode == ActivityResultCodes.ARC_EFETUAR_CADASTRO && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            oActivity.setResult(Activity.RESULT_OK, intent);
            oActivity.finish();
        }
    }

    /**
     * Shows the overlay and renders texto as a square QR bitmap sized to the screen.
     */
    public void exibirQrCode(String texto) {
        viewQrCode.setVisibility(View.VISIBLE);

        // QR code side is 3/4 of the smaller screen dimension
        WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // For a 1080x1920 screen this gives 1080 * 3 / 4 = 810 pixels; multiplying first keeps
        // integer division from dropping more precision.
        smallerDimension = smallerDimension * 3/4;

        qrgEncoder = new QRGEncoder(
                texto, null,
                "TEXT_TYPE",
                smallerDimension);
        try {
            // Getting QR-Code as Bitmap
            bitmap = qrgEncoder.encodeAsBitmap();
            // Setting Bitmap to ImageView
            imgQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On an encoding failure the overlay stays visible with whatever image it held before.
            Log.e("Tag", e.toString());
        }
    }

    /**
     * Also called when the overlay itself is tapped.
     */
    public void esconderQrCode() {
        viewQrCode.setVisibility(View.GONE);
    }
}
