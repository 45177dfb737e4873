/*
 * Robolectric test of the language screen: tapping the Portuguese switch must store "pt" through
 * Config, leave the two switches mutually exclusive and show a dialog with the language-change
 * message. The activity keeps running while the dialog is open and finishes only after the
 * positive button is pressed and the main looper is idled, so the app closes only once the user
 * confirms.
 */
package com.selrevel.app.userinterface.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Switch;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerfilIdiomaActivityTest {

    @Test
    public void escolherPortuguesGuardaAvisaEFechaApp() {
        PerfilIdiomaActivity activity = Robolectric.buildActivity(PerfilIdiomaActivity.class).setup().get();
        Switch swtPortugues = activity.findViewById(R.id.swtPortugues);
        Switch swtEspanhol = activity.findViewById(R.id.swtEspanhol);

        swtPortugues.performClick();

        assertEquals("pt", new Config(activity).getLinguagem());
        assertTrue(swtPortugues.isChecked());
        assertFalse(swtEspanhol.isChecked());
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.popup_alterar_idioma), shadowOf(alerta).getMessage().toString());
        assertFalse(activity.isFinishing());
        alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's effect is posted to the main looper, so isFinishing would still read false
        // without idling it here.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
