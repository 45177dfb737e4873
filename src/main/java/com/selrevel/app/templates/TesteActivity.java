package com.selrevel.app.templates;

import android.content.Intent;
import android.os.Bundle;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.userinterface.activity.BaseActivity;
import com.selrevel.app.userinterface.activity.PrincipalActivity;

/**
 * Opens PrincipalActivity right after setting its layout. finish is never called, so Back from
 * PrincipalActivity returns to this screen.
 */
public class TesteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teste);

        //Inicializa usuário fictício logado, forçando apenas para teste e avançar direto no tutorial
        Config oConfig = new Config(this);
        oConfig.setIdUsuarioLogado(1);

        //iniciando PrincipalActivity com objetivo somente de teste de layout
        startActivity(new Intent(this, PrincipalActivity.class));
    }
}
