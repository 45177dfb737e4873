/*
 * Checks that DetalheWebActivity reads its title and URL from the "titulo" and "url" extras. It
 * must show the title in the action bar's custom view and load the URL in a WebView with
 * JavaScript enabled.
 */
package com.selrevel.app.userinterface.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrevel.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetalheWebActivityTest {

    @Test
    public void detalheWebMostraTituloECarregaUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalheWebActivity.class)
                .putExtra("titulo", "Regulamento").putExtra("url", "http://127.0.0.1:9/regulamento");
        DetalheWebActivity activity = Robolectric.buildActivity(DetalheWebActivity.class, intent).setup().get();

        // The title lives in the action bar's custom view, not in the activity layout.
        TextView titulo = activity.getSupportActionBar().getCustomView().findViewById(R.id.lblTitulo);
        assertEquals("Regulamento", titulo.getText().toString());
        WebView web = activity.findViewById(R.id.viewDetalheWeb);
        // Only the URL the WebView was asked to load is checked, not any page content.
        assertEquals("http://127.0.0.1:9/regulamento", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
