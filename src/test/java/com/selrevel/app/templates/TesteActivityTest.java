/*
 * Checks that launching TesteActivity stores user id 1 as the logged-in user in Config and then
 * starts PrincipalActivity.
 */
package com.selrevel.app.templates;

import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.userinterface.activity.PrincipalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TesteActivityTest {

    @Test
    public void guardaUsuarioFicticioEAbrePrincipal() {
        TesteActivity activity = Robolectric.buildActivity(TesteActivity.class).setup().get();

        // A new Config reads the id back, so the value is stored outside the activity instance
        // itself.
        assertEquals(1, new Config(activity).getIdUsuarioLogado());
        assertEquals(PrincipalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
