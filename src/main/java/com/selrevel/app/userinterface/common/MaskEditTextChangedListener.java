package com.selrevel.app.userinterface.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps an EditText in a mask such as "###.###.###-##": each '#' is a typed character, the other
 * characters are put in by the mask. The mask is applied while the text grows; while deleting the
 * text is left as the user edits it, so separators can be erased too.
 */
public class MaskEditTextChangedListener implements TextWatcher {

    private final String mascara;
    private final EditText campo;
    private final Set<String> caracteresMascara = new HashSet<String>();

    private boolean atualizando = false;
    private String textoAnterior = "";

    public MaskEditTextChangedListener(String mascara, EditText campo) {
        this.mascara = mascara;
        this.campo = campo;

        for (char c : mascara.toCharArray()) {
            if (c != '#') {
                caracteresMascara.add(String.valueOf(c));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String textoSemMascara = Utils.unmask(s.toString(), caracteresMascara);

        // The setText below calls back here: only the new plain text is recorded.
        if (atualizando) {
            textoAnterior = textoSemMascara;
            atualizando = false;
            return;
        }

        if (textoSemMascara.length() > textoAnterior.length()) {
            String textoComMascara = Utils.mask(mascara, textoSemMascara);
            atualizando = true;
            campo.setText(textoComMascara);
            campo.setSelection(campo.getText().length());
        } else {
            textoAnterior = textoSemMascara;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
