/*
 * Base screen for the app's activities: it wraps the context with ViewPump, applies the saved
 * language and installs a custom action bar that shows the window title. It also maps the action
 * bar's Home button to back navigation. It offers a shared image picker whose camera or gallery
 * result comes back to the subclass's onActivityResult under ARC_FOTO_CAMERA or
 * ARC_FOTO_BIBLIOTECA. Subclasses call super.onCreate first, so language and bar setup happen
 * before their own setContentView.
 */
package com.selrevel.app.userinterface.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.ActivityResultCodes;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.enuns.EnumNavBar;
import com.selrevel.app.userinterface.common.Helper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping here, before onCreate, lets ViewPump intercept every view inflated afterwards
        // in this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Config oConfig = new Config(this);
        String linguagem = oConfig.getLinguagem();
        // An empty language leaves the device locale untouched. Any value containing "pt" in any
        // case, such as "pt-BR", maps to "pt". Every other non-empty value falls back to "es".
        if (!linguagem.isEmpty()) {
            if (linguagem.toLowerCase().contains("pt")) {
                Helper.setLanguage(this, "pt");
            }
            else {
                Helper.setLanguage(this, "es");
            }
        }

        configurarBarraSuperior(EnumNavBar.Claro);
    }

    protected void configurarBarraSuperior(EnumNavBar tipoBarraSuperior) {
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and then nothing is
        // configured.
        if (actionBar != null) {
            actionBar.setIcon(null);

            LayoutInflater inflador = LayoutInflater.from(this);

            // Inflated with a null parent because the action bar attaches it itself through
            // setCustomView with MATCH_PARENT params.
            View view = inflador.inflate(R.layout.view_navigation, null);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.navbar)));

            TextView lblTitulo = view.findViewById(R.id.lblTitulo);
            // Uses the activity title, so each screen's own label shows in the bar.
            lblTitulo.setText(getTitle());

            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(view, layoutParams);

            // Without this flag the custom view set above is not displayed.
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                // Returning true marks the event consumed so the superclass does not handle it
                // again.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void escolherImagemUpload() {
        final String[] itens = new String[] {"Tirar uma foto", "Importar do celular"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item,itens);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Selecione uma opção");
        builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item ) {
                // Position 0 is the first entry of itens (the camera); any other position opens
                // the gallery picker.
                if (item == 0) {
                    final Intent oIntentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        // The exception is caught so a device with no camera app logs a stack
                        // trace instead of crashing.
                        startActivityForResult(oIntentCamera, ActivityResultCodes.ARC_FOTO_CAMERA);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    dialog.cancel();
                }
                else {
                    final Intent oIntentBuscar = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(oIntentBuscar, ActivityResultCodes.ARC_FOTO_BIBLIOTECA);
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // Implementar Click do Botão Voltar
    public void voltar(View view) {
        // Finishing without setResult gives the calling activity RESULT_CANCELED.
        finish();
    }
}
