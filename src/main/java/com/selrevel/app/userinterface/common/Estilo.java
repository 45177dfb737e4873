/*
 * Static helpers that restyle an EditText or Button at runtime by comparing a style resource id
 * against known ids. Each match sets the corresponding drawable background, and for buttons the
 * text color too. An id that matches none of the branches leaves the view unchanged.
 */
package com.selrevel.app.userinterface.common;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.selrevel.app.R;

public class Estilo
{
    /**
     * Only the plain and error single-line styles are handled. For example, passing the button
     * selection style here changes nothing.
     */
    public static void applyStyleEditText(Context context, EditText obj, int estilo)
    {
        if (estilo == R.style.app_widget_edittext_singleline_erro)
        {
            obj.setBackgroundResource(R.drawable.app_widget_edittext_singleline_erro);
        }
        else if (estilo == R.style.app_widget_edittext_singleline)
        {
            obj.setBackgroundResource(R.drawable.app_widget_edittext_singleline);
        }
    }

    /**
     * The two edittext style ids also apply to buttons and give them the field background. Both
     * selection styles share app_widget_btn_line and differ only in text color: color1 normally
     * and color_erro on error. Context.getColor(int) needs API level 23 or later.
     */
    public static void applyStyleButton(Context context, Button obj, int estilo)
    {
        if (estilo == R.style.app_widget_edittext_singleline_erro)
        {
            obj.setBackgroundResource(R.drawable.app_widget_edittext_singleline_erro);
        }
        else if (estilo == R.style.app_widget_edittext_singleline)
        {
            obj.setBackgroundResource(R.drawable.app_widget_edittext_singleline);
        }
        else if (estilo == R.style.app_widget_btn_line_selecao)
        {
            obj.setBackgroundResource(R.drawable.app_widget_btn_line);
            obj.setTextColor(context.getColor(R.color.color1));
        }
        else if (estilo == R.style.app_widget_btn_line_selecao_erro)
        {
            obj.setBackgroundResource(R.drawable.app_widget_btn_line);
            obj.setTextColor(context.getColor(R.color.color_erro));
        }
    }
}
