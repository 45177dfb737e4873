/*
 * A ProgressBar whose indeterminate spinner is tinted with the branco color in each of the three
 * constructors, so code-built and XML-inflated instances match. It differs from WsqLoading only in
 * that color. MULTIPLY keeps the drawable's transparency and tints only the pixels it draws.
 */
package com.selrevel.app.userinterface.common;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.selrevel.app.R;

public class WsqLoadingBranco extends ProgressBar
{
    public WsqLoadingBranco(Context context)
    {
        super(context);
        getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.branco), PorterDuff.Mode.MULTIPLY);
    }

    public WsqLoadingBranco(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.branco), PorterDuff.Mode.MULTIPLY);
    }

    public WsqLoadingBranco(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.branco), PorterDuff.Mode.MULTIPLY);
    }
}
