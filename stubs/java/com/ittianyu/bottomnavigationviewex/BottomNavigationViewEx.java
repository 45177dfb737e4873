/*
 * Stand-in for the BottomNavigationViewEx library (com.ittianyu.bottomnavigationviewex), written for this
 * app because no registry here serves it. No library code: own code, written from the app's calls in
 * PrincipalActivity.configurarTabbar, on top of material 1.6.0's BottomNavigationView.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.transition.Transition;

import com.google.android.material.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A material BottomNavigationView whose items can be styled one by one (icon and label tint), and whose
 * label animation, shifting, typeface and label size can be set from code. Every setter acts on the
 * item views the bar has built from its menu (the children of its menu view, in menu order).
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    // Duration of the menu view's selection transition as material set it, kept to turn it back on.
    private long duracaoTransicao = -1;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tints the icon of the item at index (menu order) with the given state list. */
    public BottomNavigationViewEx setIconTintList(int index, ColorStateList tint) {
        getItem(index).setIconTintList(tint);
        return this;
    }

    /** Colours both labels (selected and unselected) of the item at index with the given state list. */
    public BottomNavigationViewEx setTextTintList(int index, ColorStateList tint) {
        getItem(index).setTextColor(tint);
        return this;
    }

    /**
     * With false, selecting an item no longer animates: the menu's selection transition takes no time,
     * the selected label is as large as the unselected one and the selected icon does not move.
     * With true, the selection transition runs again.
     */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        Transition transicao = (Transition) lerCampo(NavigationBarMenuView.class, "set", getMenuBar());
        if (duracaoTransicao < 0) {
            duracaoTransicao = transicao.getDuration();
        }
        transicao.setDuration(enable ? duracaoTransicao : 0);
        if (!enable) {
            for (int i = 0; i < getMenuBar().getChildCount(); i++) {
                NavigationBarItemView item = getItem(i);
                getLargeLabel(item).setTextSize(TypedValue.COMPLEX_UNIT_PX, getSmallLabel(item).getTextSize());
                recalcularEscala(item);
            }
            getMenuBar().updateMenuView();
        }
        return this;
    }

    /**
     * With false, labels never shift: every item shows its label all the time (labeled mode).
     * With true, only the selected item shows its label (shifting mode).
     */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LABEL_VISIBILITY_SELECTED : LABEL_VISIBILITY_LABELED);
        return this;
    }

    /** Whether the selected item moves sideways when it is selected in shifting mode. */
    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    /** Sets the typeface of every item's labels. */
    public BottomNavigationViewEx setTypeface(Typeface typeface) {
        for (int i = 0; i < getMenuBar().getChildCount(); i++) {
            NavigationBarItemView item = getItem(i);
            getSmallLabel(item).setTypeface(typeface);
            getLargeLabel(item).setTypeface(typeface);
        }
        return this;
    }

    /** Sets every item's labels, selected and unselected, to the given size in sp. */
    public BottomNavigationViewEx setTextSize(float sp) {
        for (int i = 0; i < getMenuBar().getChildCount(); i++) {
            NavigationBarItemView item = getItem(i);
            getSmallLabel(item).setTextSize(sp);
            getLargeLabel(item).setTextSize(sp);
            recalcularEscala(item);
        }
        getMenuBar().updateMenuView();
        return this;
    }

    private NavigationBarMenuView getMenuBar() {
        return (NavigationBarMenuView) getMenuView();
    }

    private NavigationBarItemView getItem(int index) {
        return (NavigationBarItemView) getMenuBar().getChildAt(index);
    }

    private static TextView getSmallLabel(NavigationBarItemView item) {
        return item.findViewById(R.id.navigation_bar_item_small_label_view);
    }

    private static TextView getLargeLabel(NavigationBarItemView item) {
        return item.findViewById(R.id.navigation_bar_item_large_label_view);
    }

    /**
     * The item keeps the selected/unselected label size ratio (and the icon shift that goes with it)
     * from its last text appearance; material only recomputes it privately, so it is recomputed here
     * from the labels' current sizes.
     */
    private static void recalcularEscala(NavigationBarItemView item) {
        try {
            Method calcular = NavigationBarItemView.class.getDeclaredMethod("calculateTextScaleFactors", float.class, float.class);
            calcular.setAccessible(true);
            calcular.invoke(item, getSmallLabel(item).getTextSize(), getLargeLabel(item).getTextSize());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object lerCampo(Class<?> classe, String nome, Object objeto) {
        try {
            Field campo = classe.getDeclaredField(nome);
            campo.setAccessible(true);
            return campo.get(objeto);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
