package com.selrevel.app.userinterface.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Patterns;
import android.widget.Toast;

import com.selrevel.app.model.enuns.EnumTipoToast;
import com.selrevel.app.model.wsquare.ItemValor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared screen helpers: toasts, alerts, pickers, field checks and the app language.
 */
public class Helper {

    /**
     * A short toast with the message.
     */
    public static void ExibirMensagemRapida(Context contexto, String mensagem) {
        Toast.makeText(contexto, mensagem, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context contexto, String mensagem) {
        showToast(contexto, mensagem, EnumTipoToast.Padrao);
    }

    /**
     * A long toast with the message. Text toasts have no view of their own from API 30 on, so
     * every type shows the system look.
     */
    public static void showToast(Context contexto, String mensagem, EnumTipoToast tipo) {
        Toast.makeText(contexto, mensagem, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows an alert with a single OK button that runs acaoOk. It cannot be dismissed otherwise,
     * so the action always runs. An empty titulo shows no title.
     */
    public static void MontarAlerta(Context contexto, String titulo, String mensagem, DialogInterface.OnClickListener acaoOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
        if (titulo != null && !titulo.isEmpty()) {
            builder.setTitle(titulo);
        }
        builder.setMessage(mensagem);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", acaoOk);
        builder.create().show();
    }

    /**
     * Shows an alert with OK and Cancelar. A null acaoCancelar only dismisses the dialog, as any
     * dialog button does after its listener.
     */
    public static void MontarAlertaConfirmacao(Context contexto, String titulo, String mensagem, DialogInterface.OnClickListener acaoOk, DialogInterface.OnClickListener acaoCancelar) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
        if (titulo != null && !titulo.isEmpty()) {
            builder.setTitle(titulo);
        }
        builder.setMessage(mensagem);
        builder.setPositiveButton("OK", acaoOk);
        builder.setNegativeButton("Cancelar", acaoCancelar);
        builder.create().show();
    }

    public static boolean VerificarEmailValido(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The password rules shown on the sign-up screen: 8 to 20 characters, with at least one
     * uppercase letter, one lowercase letter and one digit.
     */
    public static boolean VerificarPasswordValido(String senha) {
        if (senha == null || senha.length() < 8 || senha.length() > 20) {
            return false;
        }
        boolean temMaiuscula = false;
        boolean temMinuscula = false;
        boolean temNumero = false;
        for (char c : senha.toCharArray()) {
            if (Character.isUpperCase(c)) {
                temMaiuscula = true;
            } else if (Character.isLowerCase(c)) {
                temMinuscula = true;
            } else if (Character.isDigit(c)) {
                temNumero = true;
            }
        }
        return temMaiuscula && temMinuscula && temNumero;
    }

    /**
     * The moment a paged list started loading, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatarDataPaginacao(Date data) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(data);
    }

    /**
     * A date picker opened on data, or on today when data is null. The caller shows it.
     */
    public static DatePickerDialog montarPickerData(Context contexto, Date data, String titulo, DatePickerDialog.OnDateSetListener acaoSelecionar) {
        Calendar calendario = Calendar.getInstance();
        if (data != null) {
            calendario.setTime(data);
        }
        DatePickerDialog picker = new DatePickerDialog(contexto, acaoSelecionar,
                calendario.get(Calendar.YEAR), calendario.get(Calendar.MONTH), calendario.get(Calendar.DAY_OF_MONTH));
        picker.setTitle(titulo);
        return picker;
    }

    /**
     * A single-choice list of the items' labels, with the item whose valor equals valorAtual
     * marked. The listener gets the tapped position. The caller shows it.
     */
    public static AlertDialog montarPickerItemValor(Context contexto, String valorAtual, String titulo, List<ItemValor> itens, DialogInterface.OnClickListener acaoSelecionar) {
        String[] rotulos = new String[itens.size()];
        int selecionado = -1;
        for (int i = 0; i < itens.size(); i++) {
            rotulos[i] = itens.get(i).getItem();
            if (valorAtual != null && !valorAtual.isEmpty() && valorAtual.equals(itens.get(i).getValor())) {
                selecionado = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
        builder.setTitle(titulo);
        builder.setSingleChoiceItems(rotulos, selecionado, acaoSelecionar);
        return builder.create();
    }

    /**
     * Applies the language ("pt" or "es") to the activity's resources, so the strings it loads
     * from then on come in that language.
     */
    public static void setLanguage(Activity activity, String linguagem) {
        Locale locale = new Locale(linguagem);
        Resources resources = activity.getResources();
        Configuration configuracao = new Configuration(resources.getConfiguration());
        configuracao.setLocale(locale);
        resources.updateConfiguration(configuracao, resources.getDisplayMetrics());
    }
}
