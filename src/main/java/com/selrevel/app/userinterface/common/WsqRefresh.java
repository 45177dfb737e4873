/*
 * A swipe-to-refresh layout whose progress spinner takes one color from the app resources, applied
 * by both constructors once the context is stored.
 */
package com.selrevel.app.userinterface.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrevel.app.R;

public class WsqRefresh extends SwipeRefreshLayout {

    Context oContexto = null;

    public WsqRefresh(Context context) {
        super(context);

        oContexto = context;
        atualizarCor();
    }

    public WsqRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        oContexto = context;
        atualizarCor();
    }

    private void atualizarCor(){
        // Both constructors set oContexto first, so it is not null here.
        setColorSchemeColors(oContexto.getResources().getColor(R.color.color1));
    }

}
