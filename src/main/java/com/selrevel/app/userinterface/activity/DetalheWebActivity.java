/*
 * Shows a web page in a WebView under a custom action bar whose title comes from the launching
 * intent. onCreate finds the WebView, reads the optional "titulo" and "url" extras, builds the
 * title bar, then loads the page. The extras must be read first, because both the bar and the load
 * use them.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.selrevel.app.R;

public class DetalheWebActivity extends BaseActivity {
    //region Interface

    private Activity oActivity;

    private WebView viewDetalheWeb;

    /**
     * Both stay empty when the intent lacks the matching extra.
     */
    private String titulo = "";
    private String url = "";

    //endregion

    //region Metodos Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_web);

        obterControles();

        obterExtras();

        configurarBarraSuperior();

        carregarPagina();
    }

    //endregion

    //region PrivateMethods

    protected void configurarBarraSuperior() {
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setIcon(null);

            LayoutInflater mInflater = LayoutInflater.from(this);

            // Replaces the default bar with an inflated dark navigation layout on the navbar
            // color, with its label set to the title read from the extras.
            mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.navbar)));

            View mCustomView = mInflater.inflate(R.layout.view_navigation_escuro, null);

            TextView mTitleTextView = mCustomView.findViewById(R.id.lblTitulo);
            mTitleTextView.setText(titulo);

            mActionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            mActionBar.setDisplayShowCustomEnabled(true);
        }
    }

    private void obterExtras() {
        // Each key is checked before it is read, so a missing extra keeps the empty default
        // instead of becoming null.
        if (getIntent().getExtras() != null && getIntent().getExtras().size() > 0) {
            if (getIntent().getExtras().containsKey("titulo"))
                titulo = getIntent().getStringExtra("titulo");
            if (getIntent().getExtras().containsKey("url"))
                url = getIntent().getStringExtra("url");

        }
    }

    private void obterControles() {
        oActivity = this;

        viewDetalheWeb = findViewById(R.id.viewDetalheWeb);
    }

    private void carregarPagina(){

            // UTF-8 applies only to pages that declare no encoding; JavaScript is turned on before
            // loadUrl so the first load runs scripts.
            viewDetalheWeb.getSettings().setDefaultTextEncodingName("utf-8");
            viewDetalheWeb.getSettings().setJavaScriptEnabled(true);
            viewDetalheWeb.loadUrl(url);
            viewDetalheWeb.setVisibility(View.VISIBLE);

    }

    //endregion
}
