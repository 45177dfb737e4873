/*
 * Tests the sign-in screen. A valid CPF and password go out as a user_signin request, and the
 * returned session is saved in Config before the screen closes with RESULT_OK. Bad input is
 * refused on the device, while server refusals, an unknown user and network errors leave the
 * screen open. It also covers the show-password toggle on both password screens, and the wallet
 * button that opens only with a stored QR code and the matching stored password. abrir sets the
 * field that preencher and clicarEntrar use, so it must be called first.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selrevel.app.R;
import com.selrevel.app.TesteBase;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EntrarActivityTest extends TesteBase {

    private EntrarActivity activity;

    private EntrarActivity abrir() {
        activity = Robolectric.buildActivity(EntrarActivity.class).setup().get();
        return activity;
    }

    /** Types the text one character at a time, as the keyboard does. */
    static void digitar(EditText campo, String texto) {
        // Clearing first lets a test refill the same field between cases.
        campo.setText("");
        for (char c : texto.toCharArray()) {
            campo.append(String.valueOf(c));
        }
    }

    /**
     * Only the CPF is typed key by key; the password is set in one call.
     */
    private void preencher(String cpf, String senha) {
        digitar((EditText) activity.findViewById(R.id.txtCpf), cpf);
        ((EditText) activity.findViewById(R.id.txtSenha)).setText(senha);
    }

    private String clicarEntrar() {
        // Resetting first makes the returned text come from this click rather than an earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.btnEntrar).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void entrarGuardaSessaoEDevolveOk() throws Exception {
        abrir();
        // Twelve digits are typed but the mask keeps eleven, so the field shows 529.982.247-25.
        preencher("529982247251", "Senha123");
        assertEquals("529.982.247-25", ((EditText) activity.findViewById(R.id.txtCpf)).getText().toString());
        responder("{\"sucesso\":true,\"valores\":[{\"controle\":\"user\",\"valores\":[{\"item\":\"id\",\"valor\":\"7\"},{\"item\":\"token\",\"valor\":\"tk\"},{\"item\":\"session\",\"valor\":\"ss\"},"
                + "{\"item\":\"fanIdAuthUrl\",\"valor\":\"http://id\"},{\"item\":\"fanSeatAuthUrl\",\"valor\":\"http://seat\"}]}]}");

        activity.findViewById(R.id.btnEntrar).performClick();
        ControleValores enviado = corpo(atender());

        assertEquals("user_signin", enviado.getControle());
        assertEquals("529.982.247-25", enviado.obterValor("cpf"));
        assertEquals("Senha123", enviado.obterValor("password"));
        Config config = new Config(activity);
        assertEquals(7, config.getIdUsuarioLogado());
        assertEquals("tk", config.getTokenUsuario());
        assertEquals("ss", config.getSessionUsuario());
        // The two auth URLs from the reply are saved alongside the id, token and session.
        assertEquals("http://id", config.getFanIdAuthUrlUsuario());
        assertEquals("http://seat", config.getFanSeatAuthUrlUsuario());
        assertEquals("529.982.247-25", config.getCpf());
        assertTrue(config.conferirSenha("Senha123"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void entrarValidaCpfESenhaSemChamarServidor() {
        abrir();
        preencher("", "Senha123");
        assertEquals("Por favor, preencha o seu CPF.", clicarEntrar());
        // Refused CPFs: the first two differ from the accepted 52998224725 in one of the last two
        // digits, the third repeats a single digit, and the fourth has ten digits.
        for (String cpf : new String[]{"52998224715", "52998224724", "11111111111", "5299822472"}) {
            preencher(cpf, "Senha123");
            assertEquals(cpf, "Por favor, insira um CPF válido.", clicarEntrar());
        }
        // This CPF passes, so only the empty password is refused.
        preencher("12345678909", "");
        assertEquals("Por favor, preencha a sua senha.", clicarEntrar());
        // None of the refused cases reached the server.
        assertEquals(0, servidor.getRequestCount());
    }

    @Test
    public void entrarMostraRecusaNaoReconhecidoEErroDeRede() throws Exception {
        abrir();
        preencher("52998224725", "Senha123");
        View btnEntrar = activity.findViewById(R.id.btnEntrar);

        // A refusal shows the server message and brings the Entrar button back.
        responder("{\"sucesso\":false,\"mensagem\":\"Senha incorreta.\"}");
        clicarEntrar();
        atender();
        assertEquals("Senha incorreta.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, btnEntrar.getVisibility());

        // A successful reply with user id 0 is treated as an unrecognised user.
        responder("{\"sucesso\":true,\"valores\":[{\"controle\":\"user\",\"valores\":[{\"item\":\"id\",\"valor\":\"0\"}]}]}");
        clicarEntrar();
        atender();
        assertEquals("Por favor, confirme seus dados. Usuário não reconhecido.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, btnEntrar.getVisibility());

        // Both queued replies drop the connection at once, which ends in the generic processing
        // error.
        servidor.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        servidor.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        clicarEntrar();
        atender();
        assertEquals(activity.getString(R.string.erroProcessamento), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, btnEntrar.getVisibility());

        // After all three failures, nothing was saved and the screen stays open.
        assertFalse(activity.isFinishing());
        assertEquals(0, new Config(activity).getIdUsuarioLogado());
    }

    @Test
    public void mostrarSenhaAlternaNasDuasTelas() {
        abrir();
        alternarSenha(activity, R.id.btnVisualizarSenha, R.id.txtSenha);
        CadastroSenhaActivity cadastro = Robolectric.buildActivity(CadastroSenhaActivity.class).setup().get();
        alternarSenha(cadastro, R.id.btnVisualizarSenha, R.id.txtSenha);
        alternarSenha(cadastro, R.id.btnVisualizarConfirmarSenha, R.id.txtConfirmarSenha);
    }

    private void alternarSenha(Activity tela, int idBotao, int idCampo) {
        ImageButton botao = tela.findViewById(idBotao);
        EditText campo = tela.findViewById(idCampo);
        // The password starts hidden; each tap toggles the transformation and swaps the eye icon
        // between its on and off drawables.
        assertTrue(campo.getTransformationMethod() instanceof PasswordTransformationMethod);
        botao.performClick();
        assertNull(campo.getTransformationMethod());
        assertEquals(R.drawable.visualizar_on_branco, shadowOf(botao.getDrawable()).getCreatedFromResId());
        botao.performClick();
        assertTrue(campo.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.visualizar_off_branco, shadowOf(botao.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void carteiraSemEntrarPedeASenhaGuardada() {
        // With nothing stored, the wallet button is hidden.
        assertEquals(View.GONE, abrir().findViewById(R.id.viewBtnQrCode).getVisibility());

        // The QR code, password and CPF are stored before abrir, which makes the button visible
        // and prefills the CPF.
        Config config = new Config(RuntimeEnvironment.getApplication());
        config.setQrCode("qr-1");
        config.setSenha("Senha123");
        config.setCpf("529.982.247-25");
        abrir();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewBtnQrCode).getVisibility());
        assertEquals("529.982.247-25", ((EditText) activity.findViewById(R.id.txtCpf)).getText().toString());
        View btnQrCode = activity.findViewById(R.id.btnQrCode);

        ShadowToast.reset();
        btnQrCode.performClick();
        // The wallet needs the password typed again; an empty or different one is refused without
        // opening anything.
        assertEquals("Por favor, preencha a sua senha.", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.txtSenha)).setText("Senha124");
        btnQrCode.performClick();
        assertEquals("Senha inválida.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.txtSenha)).setText("Senha123");
        // Only the stored password opens CarteiraActivity.
        btnQrCode.performClick();
        assertEquals(CarteiraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
