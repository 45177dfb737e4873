/*
 * Tests the welcome screen when it is started from the app's launcher intent. It shows the team
 * name and opens the sign-in screen on Entrar. It moves on to the main screen only when sign-in
 * returns OK. A user id already stored in Config makes it open sign-in by itself.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BemVindoActivityTest {

    private BemVindoActivity iniciarPeloLauncher() {
        Context contexto = RuntimeEnvironment.getApplication();
        // Uses the real launcher intent, so the test also checks that BemVindoActivity is the
        // app's entry point.
        Intent intent = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
        assertEquals(BemVindoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BemVindoActivity.class, intent).setup().get();
    }

    @Test
    public void bemVindoAbreEntrarEDepoisPrincipal() {
        BemVindoActivity activity = iniciarPeloLauncher();
        ShadowActivity tela = shadowOf(activity);
        String texto = ((TextView) activity.findViewById(R.id.lblTimeNome)).getText().toString();
        // Only the end of the label is checked against the team name; any text before it is free.
        assertTrue(texto, texto.endsWith(activity.getString(R.string.time_nome)));
        // With no stored user, nothing starts until a button is pressed.
        assertNull(tela.getNextStartedActivity());

        activity.findViewById(R.id.btnEntrar).performClick();
        Intent entrar = tela.getNextStartedActivity();
        assertEquals(EntrarActivity.class.getName(), entrar.getComponent().getClassName());

        // A cancelled sign-in starts nothing and keeps the welcome screen open.
        tela.receiveResult(entrar, Activity.RESULT_CANCELED, null);
        assertNull(tela.getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Only an OK result opens PrincipalActivity and finishes the welcome screen.
        tela.receiveResult(entrar, Activity.RESULT_OK, new Intent());
        assertEquals(PrincipalActivity.class.getName(), tela.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bemVindoComUsuarioGuardadoAbreEntrarAoIniciar() {
        // The id is stored before the build so the screen finds it during creation.
        new Config(RuntimeEnvironment.getApplication()).setIdUsuarioLogado(3);
        BemVindoActivity activity = iniciarPeloLauncher();
        assertEquals(EntrarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
