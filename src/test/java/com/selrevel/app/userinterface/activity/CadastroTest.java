/*
 * Walks the whole sign-up under Robolectric, from the welcome screen through sign-in, each sign-up
 * step and the password screen. Every screen is built from the exact intent the previous one
 * started for a result, so request codes and any extras travel as in the app. The final request
 * body is checked field by field, then the session saved in Config. The OK results are then handed
 * back down the chain until the welcome screen opens the main screen. The static helpers are also
 * used by CadastroRegrasTest.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selrevel.app.R;
import com.selrevel.app.TesteBase;
import com.selrevel.app.model.constantes.ActivityResultCodes;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CadastroTest extends TesteBase {

    /** Opens the screen the previous one started for a result, with the app's own intent. */
    static <T extends Activity> T proxima(Activity anterior, Class<T> classe, int codigo) {
        // Fails if the previous screen started another class or used another request code;
        // building from the captured intent keeps whatever it carries.
        ShadowActivity.IntentForResult pedido = shadowOf(anterior).getNextStartedActivityForResult();
        assertEquals(classe.getName(), pedido.intent.getComponent().getClassName());
        assertEquals(codigo, pedido.requestCode);
        return Robolectric.buildActivity(classe, pedido.intent).setup().get();
    }

    /**
     * Sets the whole value in one call; the mask checks in CadastroRegrasTest show the field
     * formatters still run on it.
     */
    static void digitar(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cadastroEnviaTudoGuardaSessaoEVoltaAoInicio() throws Exception {
        int cadastro = ActivityResultCodes.ARC_EFETUAR_CADASTRO;
        BemVindoActivity bemVindo = Robolectric.buildActivity(BemVindoActivity.class).setup().get();
        bemVindo.findViewById(R.id.btnEntrar).performClick();
        EntrarActivity entrar = proxima(bemVindo, EntrarActivity.class, ActivityResultCodes.ARC_EFETUAR_ENTRAR);
        // Creating an account starts the first sign-up step, and every later step reuses the
        // sign-up request code.
        entrar.findViewById(R.id.btnCriarConta).performClick();

        CadastroNomeSobrenomeActivity nome = proxima(entrar, CadastroNomeSobrenomeActivity.class, cadastro);
        digitar(nome, R.id.txtNome, "Ana");
        digitar(nome, R.id.txtSobrenome, "Souza");
        nome.findViewById(R.id.btnContinuar).performClick();

        CadastroCpfCelularActivity cpf = proxima(nome, CadastroCpfCelularActivity.class, cadastro);
        // Only digits are typed; the masks turn them into the formatted CPF and phone later found
        // in the request.
        digitar(cpf, R.id.txtCpf, "52998224725");
        digitar(cpf, R.id.txtCelular, "11912345678");
        cpf.findViewById(R.id.btnContinuar).performClick();

        CadastroEmailActivity email = proxima(cpf, CadastroEmailActivity.class, cadastro);
        digitar(email, R.id.txtEmail, "ana@exemplo.com");
        digitar(email, R.id.txtEmailConfirmar, "ana@exemplo.com");
        email.findViewById(R.id.btnContinuar).performClick();

        CadastroGeneroDataNascimentoActivity genero = proxima(email, CadastroGeneroDataNascimentoActivity.class, cadastro);
        genero.findViewById(R.id.btnSelecionarGenero).performClick();
        // Item 1 of the gender list is "Feminino", which is sent as "F".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        genero.findViewById(R.id.btnSelecionarDataNascimento).performClick();
        DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March because months start at 0, giving "05/03/1990" on screen and
        // "1990-03-05" in the request.
        data.updateDate(1990, 2, 5);
        data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Feminino", texto(genero, R.id.btnSelecionarGenero));
        assertEquals("05/03/1990", texto(genero, R.id.btnSelecionarDataNascimento));
        genero.findViewById(R.id.btnContinuar).performClick();

        CadastroEnderecoActivity endereco = proxima(genero, CadastroEnderecoActivity.class, cadastro);
        digitar(endereco, R.id.txtCep, "01310100");
        // The CEP reply fills street, district, city and state, and the city and state are shown
        // together as "SP, São Paulo".
        responder("{\"sucesso\":true,\"valores\":[{\"controle\":\"address\",\"valores\":[{\"item\":\"address\",\"valor\":\"Av. Paulista\"},"
                + "{\"item\":\"district\",\"valor\":\"Bela Vista\"},{\"item\":\"city\",\"valor\":\"São Paulo\"},{\"item\":\"state\",\"valor\":\"SP\"}]}]}");
        endereco.findViewById(R.id.btnBuscarCep).performClick();
        // The lookup sends the CEP as plain digits under address_code, while the sign-up later
        // sends it masked as 01310-100.
        ControleValores busca = corpo(atender());
        assertEquals("address_code", busca.getControle());
        assertEquals("01310100", busca.obterValor("cep"));
        assertEquals("Av. Paulista", texto(endereco, R.id.txtEndereco));
        assertEquals("Bela Vista", texto(endereco, R.id.txtBairro));
        assertEquals("SP, São Paulo", texto(endereco, R.id.txtLocalidade));
        digitar(endereco, R.id.txtNumero, "1000");
        digitar(endereco, R.id.txtComplemento, "Ap 1");
        endereco.findViewById(R.id.btnContinuar).performClick();

        CadastroSenhaActivity senha = proxima(endereco, CadastroSenhaActivity.class, cadastro);
        digitar(senha, R.id.txtSenha, "Senha123");
        digitar(senha, R.id.txtConfirmarSenha, "Senha123");
        senha.findViewById(R.id.btnSelecionarCheck).performClick();
        // The sign-up reply carries the new user's id, token and session, which are expected in
        // Config afterwards.
        responder("{\"sucesso\":true,\"valores\":[{\"controle\":\"user\",\"valores\":[{\"item\":\"id\",\"valor\":\"7\"},{\"item\":\"token\",\"valor\":\"tk\"},{\"item\":\"session\",\"valor\":\"ss\"}]}]}");
        senha.findViewById(R.id.btnContinuar).performClick();
        ControleValores enviado = corpo(atender());

        assertEquals("user_signup", enviado.getControle());
        // Every value gathered across the steps must reach one user_signup request. CPF, phone and
        // CEP arrive masked, while gender and birth date arrive as codes.
        String[][] esperados = {{"name", "Ana"}, {"lastName", "Souza"}, {"cpf", "529.982.247-25"}, {"phoneNumber", "(11) 9 1234-5678"},
                {"email", "ana@exemplo.com"}, {"gender", "F"}, {"birthdate", "1990-03-05"}, {"zip", "01310-100"}, {"city", "São Paulo"},
                {"state", "SP"}, {"address", "Av. Paulista"}, {"district", "Bela Vista"}, {"number", "1000"}, {"addressOther", "Ap 1"},
                {"password", "Senha123"}};
        for (String[] esperado : esperados) {
            // The key is used as the assertion message, so a failure names the field.
            assertEquals(esperado[0], esperado[1], enviado.obterValor(esperado[0]));
        }
        Config config = new Config(senha);
        assertEquals(7, config.getIdUsuarioLogado());
        assertEquals("tk", config.getTokenUsuario());
        assertEquals("ss", config.getSessionUsuario());
        assertEquals("529.982.247-25", config.getCpf());
        // The password is verified through conferirSenha rather than read back.
        assertTrue(config.conferirSenha("Senha123"));

        // Every screen after the first must have finished with RESULT_OK. Feeding each result to
        // the screen before it, from last to first, replays the path back to the start.
        Activity[] cadeia = {bemVindo, entrar, nome, cpf, email, genero, endereco, senha};
        for (int i = cadeia.length - 1; i > 0; i--) {
            assertTrue(cadeia[i].isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(cadeia[i]).getResultCode());
            // receiveResult matches the result to the earlier request through that same intent.
            shadowOf(cadeia[i - 1]).receiveResult(cadeia[i].getIntent(), Activity.RESULT_OK, new Intent());
        }
        // Once the OK reaches the welcome screen, it opens PrincipalActivity and finishes.
        assertEquals(PrincipalActivity.class.getName(), shadowOf(bemVindo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bemVindo.isFinishing());
    }

    @Test
    public void termosDeUsoCarregaUrlTermosPolitica() {
        // The terms button opens PerfilTermosActivity, which loads the terms-and-policy URL from
        // resources into its WebView.
        CadastroSenhaActivity senha = Robolectric.buildActivity(CadastroSenhaActivity.class).setup().get();
        senha.findViewById(R.id.btnTermosUso).performClick();
        Intent intent = shadowOf(senha).getNextStartedActivity();
        assertEquals(PerfilTermosActivity.class.getName(), intent.getComponent().getClassName());

        PerfilTermosActivity termos = Robolectric.buildActivity(PerfilTermosActivity.class, intent).setup().get();
        WebView web = termos.findViewById(R.id.viewWeb);
        assertEquals(termos.getString(R.string.urlTermosPolitica), shadowOf(web).getLastLoadedUrl());
    }
}
