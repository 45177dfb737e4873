/*
 * Tests two behaviours of PerfilIdiomaActivity under Robolectric. The language stored in Config
 * must be applied to the activity's configuration, strings and language switch when the screen is
 * created. The image-upload chooser must offer the camera or the gallery. Each screen is built
 * through the full setup lifecycle, so any Config value has to be written before the build.
 */
package com.selrevel.app.userinterface.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Switch;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.ActivityResultCodes;
import com.selrevel.app.model.constantes.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Writes the language before building, because the test expects it to be read during creation;
     * setup runs the activity through create, start and resume.
     */
    private PerfilIdiomaActivity abrirComIdioma(String linguagem) {
        new Config(RuntimeEnvironment.getApplication()).setLinguagem(linguagem);
        return Robolectric.buildActivity(PerfilIdiomaActivity.class).setup().get();
    }

    /**
     * Returns only the language of the first configured locale, so a stored "pt-BR" is compared as
     * "pt".
     */
    private String idioma(PerfilIdiomaActivity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void idiomaGuardadoAplicadoAoCriar() {
        String padrao = Locale.getDefault().getLanguage();
        // An empty stored language leaves the device default language in place.
        assertEquals(padrao, idioma(abrirComIdioma("")));

        PerfilIdiomaActivity activity = abrirComIdioma("pt-BR");
        assertEquals("pt", idioma(activity));
        assertTrue(((Switch) activity.findViewById(R.id.swtPortugues)).isChecked());
        // Resolving a string through the activity shows that the resources follow the chosen
        // language, not just the configuration.
        assertEquals("Carteira", activity.getString(R.string.tab_carteira));

        activity = abrirComIdioma("en");
        // A stored "en" is expected to open in Spanish, with the Spanish switch checked and
        // Spanish strings.
        assertEquals("es", idioma(activity));
        assertTrue(((Switch) activity.findViewById(R.id.swtEspanhol)).isChecked());
        assertEquals("Cartera", activity.getString(R.string.tab_carteira));
    }

    @Test
    public void escolherImagemAbreCameraOuGaleria() {
        PerfilIdiomaActivity activity = Robolectric.buildActivity(PerfilIdiomaActivity.class).setup().get();

        activity.escolherImagemUpload();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser has two entries. Index 0 starts the camera and index 1 the gallery, each
        // with its own request code so the two results can be told apart.
        assertEquals(2, picker.getListView().getAdapter().getCount());
        shadowOf(picker).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(ActivityResultCodes.ARC_FOTO_CAMERA, camera.requestCode);

        // A second call builds a fresh chooser, which is read again as the latest dialog.
        activity.escolherImagemUpload();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult galeria = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, galeria.intent.getAction());
        // The gallery pick targets the external image store.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galeria.intent.getData());
        assertEquals(ActivityResultCodes.ARC_FOTO_BIBLIOTECA, galeria.requestCode);
    }
}
