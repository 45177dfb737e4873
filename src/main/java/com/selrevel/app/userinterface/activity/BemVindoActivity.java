/*
 * Welcome screen that opens the login screen, either from its button or at once when Config
 * already holds a logged-in user id above zero. When that login screen returns RESULT_OK, it
 * starts PrincipalActivity and finishes itself, so back navigation does not return here.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.ActivityResultCodes;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;

public class BemVindoActivity extends BaseActivity {
    /**
     * Holds this for use inside anonymous listeners, where this would refer to the listener.
     */
    private Activity oActivity;
    private Config oConfig;
    private Button btnEntrar;
    private TextView lblFanId;
    private TextView lblTimeNome;

    // Dados Extra
    private String idObjetoItem;
    private ControleValores objetoItem;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bem_vindo);

        // Controls must be looked up before configurarControles wires the click listener and
        // before oConfig is read below, since obterControles also creates oConfig.
        obterControles();
        obterExtras();
        configurarControles();

        // An id of zero or less counts as no session. A positive id skips waiting for a tap but
        // still goes through EntrarActivity.
        if (oConfig.getIdUsuarioLogado() > 0) {
            Intent intentEntrar = new Intent(oActivity, EntrarActivity.class);
            startActivityForResult(intentEntrar, ActivityResultCodes.ARC_EFETUAR_ENTRAR);
        }
    }

    private void obterExtras() {
    }

    private void obterControles() {
        oActivity = this;
        oConfig = new Config(oActivity);
            btnEntrar = findViewById(R.id.btnEntrar);
            lblFanId = findViewById(R.id.lblFanId);
            lblTimeNome = findViewById(R.id.lblTimeNome);
            lblTimeNome.setText("A sua conta única e porta de acesso para todo o universo do "+getText(R.string.time_nome));
    }
    private void configurarControles() {
        configurarClicks();
    }

    private void configurarClicks() {
        btnEntrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentEntrar = new Intent(oActivity, EntrarActivity.class);
                startActivityForResult(intentEntrar, ActivityResultCodes.ARC_EFETUAR_ENTRAR);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a cancelled login, leaves the user on this screen.
        if ((requestCode == ActivityResultCodes.ARC_EFETUAR_ENTRAR) && (resultCode == RESULT_OK)) {
            Intent intent = new Intent(oActivity, PrincipalActivity.class);
            startActivity(intent);
            oActivity.finish();
        }
    }
}
