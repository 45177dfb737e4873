package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;

public class PerfilTermosActivity extends BaseActivity {
    private Activity oActivity;
    private Config oConfig;

    private WebView viewDetalheWeb;

    private ControleValores objetoItem;
    private String idObjetoItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perfil_termos);

        obterControles();

        obterExtras();

        configurarControles();

        preencherInformacoes();
    }

    /**
     * Obter todos os controles da activity, e links de variaveis com os controles.
     */
    private void obterControles() {
        oActivity = this;
        oConfig = new Config(oActivity);

        viewDetalheWeb = findViewById(R.id.viewWeb);
    }

    /**
     * Configura todos os eventos dos controles, e alimenta eles se necessário
     */
    private void configurarControles() {
        preencherCabecalho();
    }

    /**
     * Obtem os extras da tela anterior.
     */
    private void obterExtras() {
        if (getIntent().getExtras() != null && getIntent().getExtras().size() > 0 && getIntent().getExtras().containsKey("id")) {
            idObjetoItem = getIntent().getStringExtra("id");
        }
    }

    private void preencherInformacoes() {
        logicasEspecias();
    }

    /**
     * Carrega os termos e a política na WebView.
     */
    private void logicasEspecias() {
        viewDetalheWeb.getSettings().setDefaultTextEncodingName("utf-8");
        viewDetalheWeb.getSettings().setJavaScriptEnabled(true);

        String termosPolitica = getString(R.string.urlTermosPolitica);
        viewDetalheWeb.loadUrl(termosPolitica);
        viewDetalheWeb.setVisibility(View.VISIBLE);
    }

    private void preencherCabecalho() {

    }
}
