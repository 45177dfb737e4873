/*
 * Hosts a CarteiraFragment, created with false, in the container view and forwards
 * selecionarCarteira calls to it.
 */
package com.selrevel.app.userinterface.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selrevel.app.R;
import com.selrevel.app.userinterface.fragment.CarteiraFragment;

public class CarteiraActivity extends BaseActivity {

    // region Interface

    CarteiraFragment oFragment = null;

    // endregion

    //region Metodos Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carteira);

        // Adicionar o lista
        oFragment = new CarteiraFragment(false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, oFragment);
        fragmentTransaction.commit();
    }

    // region Methods
    public void selecionarCarteira() {
        // oFragment is only set in onCreate, so calling this earlier throws a
        // NullPointerException.
        oFragment.selecionarCarteira();
    }
    //endregion
}
