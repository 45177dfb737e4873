/*
 * Tests the password-recovery screen, reached the way a user would: the forgot-password button on
 * EntrarActivity is tapped and the captured intent is used to launch this activity. enviar types a
 * CPF, clears the recorded toasts, taps send and returns the newest toast, which is null when the
 * click showed none. Server answers are queued through TesteBase before each send.
 */
package com.selrevel.app.userinterface.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selrevel.app.R;
import com.selrevel.app.TesteBase;
import com.selrevel.app.model.wsquare.ControleValores;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecuperarSenhaActivityTest extends TesteBase {

    private RecuperarSenhaActivity abrirPeloEntrar() {
        EntrarActivity entrar = Robolectric.buildActivity(EntrarActivity.class).setup().get();
        entrar.findViewById(R.id.btnEsqueceuSenha).performClick();
        Intent intent = shadowOf(entrar).getNextStartedActivity();
        assertEquals(RecuperarSenhaActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the next activity is built from the
        // recorded intent.
        return Robolectric.buildActivity(RecuperarSenhaActivity.class, intent).setup().get();
    }

    private String enviar(RecuperarSenhaActivity activity, String cpf) {
        EntrarActivityTest.digitar((EditText) activity.findViewById(R.id.txtCpf), cpf);
        // Resetting first makes the returned toast belong to this click only.
        ShadowToast.reset();
        activity.findViewById(R.id.btnRecuperarSenha).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void recuperarMostraEmailEFechaNoOk() throws Exception {
        RecuperarSenhaActivity activity = abrirPeloEntrar();
        responder("{\"sucesso\":true,\"valores\":[{\"controle\":\"user\",\"valores\":[{\"item\":\"email\",\"valor\":\"ana@exemplo.com\"}]}]}");

        enviar(activity, "12345678909");
        ControleValores enviado = corpo(atender());

        assertEquals("user_reset_password", enviado.getControle());
        // The CPF is typed as bare digits but sent formatted with dots and a dash.
        assertEquals("123.456.789-09", enviado.obterValor("cpf"));
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        // The success dialog's message ends with the email from the answer; only its positive
        // button closes the screen.
        assertTrue(shadowOf(alerta).getMessage().toString().endsWith("ana@exemplo.com"));
        assertFalse(activity.isFinishing());
        alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recuperarValidaCpfEMostraRecusa() throws Exception {
        RecuperarSenhaActivity activity = abrirPeloEntrar();
        assertEquals("Por favor, insira o seu CPF.", enviar(activity, ""));
        // A number that fails CPF validation is rejected locally, and a request count of 0 proves
        // that neither the empty nor the invalid input reached the server.
        assertEquals("Por favor, insira um CPF válido.", enviar(activity, "12345678919"));
        assertEquals(0, servidor.getRequestCount());

        responder("{\"sucesso\":false,\"mensagem\":\"CPF não cadastrado.\"}");
        enviar(activity, "12345678909");
        atender();
        assertEquals("CPF não cadastrado.", ShadowToast.getTextOfLatestToast());
        // After a refusal the send button is visible again and no dialog opens, so the user can
        // retry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRecuperarSenha).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());

        // A 204 reply has no body and is reported with the generic processing-error message.
        servidor.enqueue(new MockResponse().setResponseCode(204));
        enviar(activity, "12345678909");
        atender();
        assertEquals(activity.getString(R.string.erroProcessamento), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRecuperarSenha).getVisibility());
    }
}
