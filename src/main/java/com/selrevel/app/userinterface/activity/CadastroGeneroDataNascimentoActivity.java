/*
 * Collects gender and birth date for the sign-up flow. Gender is chosen from a three-option dialog
 * built on each tap, and the date comes from a date picker dialog; each choice updates its button
 * label and fields of this activity. Continue requires both values, adds them to the
 * pre-registration data held by Config and starts the address step for a result. A RESULT_OK
 * returned by that step is passed to this activity's caller before it finishes.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.ActivityResultCodes;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.enuns.EnumGenero;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.ItemValor;
import com.selrevel.app.userinterface.common.Helper;
import com.selrevel.app.userinterface.common.WsqLoading;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CadastroGeneroDataNascimentoActivity extends BaseActivity {
    private Activity oActivity;
    private Config oConfig;

    private ScrollView scrollView;
    private View viewPrincipal;
    private Button btnSelecionarGenero;
    private Button btnSelecionarDataNascimento;

    private WsqLoading loadingGeral;
    private Button btnContinuar;
    private WsqLoading loadingContinuar;

    /**
     * Kept as a Date so the picker can open on the previous choice; it stays null until a date is
     * picked.
     */
    private Date dataSelecionada = null;
    /**
     * The same date in yyyy-MM-dd form, as written to the pre-registration data. An empty value
     * here is what validation treats as "no date chosen".
     */
    private String dataSelecionadaValue = "";

    private AlertDialog pvGenero;
    private DatePickerDialog pvDataNascimento;

    /**
     * Text form of the chosen EnumGenero value; it is what gets stored under "genero".
     */
    private String codigoGenero;
    private ItemValor generoSelecionado;
    private ArrayList<ItemValor> aGenero;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_genero_data_nascimento);

        obterControles();
        obterExtras();

        configurarControles();
    }

    private void obterControles(){
        oActivity = this;
        oConfig = new Config(oActivity);

        scrollView = findViewById(R.id.scrollView);
        viewPrincipal = findViewById(R.id.viewPrincipal);
        btnSelecionarGenero = findViewById(R.id.btnSelecionarGenero);
        btnSelecionarDataNascimento = findViewById(R.id.btnSelecionarDataNascimento);

        loadingGeral = findViewById(R.id.loadingGeral);
        btnContinuar = findViewById(R.id.btnContinuar);
        loadingContinuar = findViewById(R.id.loadingContinuar);
    }

    private void obterExtras(){

    }

    private void configurarControles(){
        configurarClicks();
    }

    private void configurarClicks(){
        btnSelecionarGenero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                configurarPickerGenero();
            }
        });

        btnSelecionarDataNascimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                configurarPickerNascimento();
            }
        });

        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salvarInformacoes();
            }
        });
    }

    /**
     * The date is checked before the gender, so only the first missing item produces a message.
     */
    private boolean validarInformacoesObrigatorias(){
        if (dataSelecionadaValue == null || dataSelecionadaValue.isEmpty()){
            Helper.ExibirMensagemRapida(oActivity, "Por favor, selecione sua data de nascimento.");
            return false;
        }

        if (generoSelecionado == null || generoSelecionado.getValor().isEmpty()){
            Helper.ExibirMensagemRapida(oActivity, "Por favor, selecione seu gênero.");
            return false;
        }

        return true;
    }

    private void salvarInformacoes(){
        if (!validarInformacoesObrigatorias())
            return;

        ControleValores infosPreCadastro = oConfig.getInfosPreCadastro();
        infosPreCadastro.adicionarValor("genero", codigoGenero);
        infosPreCadastro.adicionarValor("dataNascimento", dataSelecionadaValue);

        oConfig.setInfosPreCadastro(infosPreCadastro);

        Intent i = new Intent(CadastroGeneroDataNascimentoActivity.this, CadastroEnderecoActivity.class);
        startActivityForResult(i, ActivityResultCodes.ARC_EFETUAR_CADASTRO);
    }

    private void configurarPickerGenero(){
        loadingGeral.setVisibility(View.VISIBLE);

        // The option list is rebuilt on every tap. Each entry's value is the EnumGenero value as
        // text, and its item is the label shown on the button.
        aGenero = new ArrayList<ItemValor>();

        if (aGenero.size() == 0)
        {
            ItemValor itemMasc = new ItemValor();
            itemMasc.setValor(String.valueOf(EnumGenero.Masculino.getValue()));
            itemMasc.setItem("Masculino");
            aGenero.add(itemMasc);

            ItemValor itemFem = new ItemValor();
            itemFem.setValor(String.valueOf(EnumGenero.Feminino.getValue()));
            itemFem.setItem("Feminino");
            aGenero.add(itemFem);

            ItemValor itemOutro = new ItemValor();
            itemOutro.setValor(String.valueOf(EnumGenero.NaoBinario.getValue()));
            itemOutro.setItem("Outro");
            aGenero.add(itemOutro);
        }

        // The current selection's value is passed so the dialog can reflect it, or an empty string
        // when nothing has been chosen. The listener's index points into aGenero in the order it
        // was built.
        pvGenero = Helper.montarPickerItemValor(oActivity,
                (generoSelecionado != null ? generoSelecionado.getValor() : ""),
                "Selecione uma opção:",
                aGenero,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        generoSelecionado = aGenero.get(item);

                        if (generoSelecionado.getValor() == "")
                        {
                            generoSelecionado = null;
                            btnSelecionarGenero.setText("Gênero");
                        }
                        else
                        {
                            btnSelecionarGenero.setText(generoSelecionado.getItem());
                            // The label goes on the button, and the value goes to codigoGenero for
                            // salvarInformacoes.
                            codigoGenero = generoSelecionado.getValor();
                        }

                        dialog.dismiss();
                    }
                });

        pvGenero.show();

        // show() does not block, so the loading indicator is hidden as soon as the dialog is on
        // screen.
        loadingGeral.setVisibility(View.INVISIBLE);
    }

    private void configurarPickerNascimento(){
        loadingGeral.setVisibility(View.VISIBLE);

        // dataSelecionada is null on the first open and afterwards holds the last chosen date,
        // which the picker receives as its starting value.
        pvDataNascimento = Helper.montarPickerData(oActivity, dataSelecionada, "Por favor, selecione a data de nascimento:", new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();

                try {
                    // DatePicker months are zero-based, so 5 March 1990 arrives as (1990, 2, 5)
                    // and is rebuilt as "5/3/1990" before parsing with dd/MM/yyyy. If parsing
                    // fails, date keeps the current time set above.
                    date = dateFormat.parse(String.valueOf(dayOfMonth) + "/" + String.valueOf(month+1) + "/" + String.valueOf(year));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dataSelecionada = date;

                SimpleDateFormat formatoApi = new SimpleDateFormat("yyyy-MM-dd");
                // For that example the stored value is "1990-03-05", and the button shows
                // "05/03/1990".
                dataSelecionadaValue = formatoApi.format(dataSelecionada);

                btnSelecionarDataNascimento.setText(dateFormat.format(dataSelecionada));
            }
        });

        pvDataNascimento.show();

        loadingGeral.setVisibility(View.INVISIBLE);
    }

    /**
     * Only a RESULT_OK for the sign-up request code closes this screen; otherwise the user stays
     * here to change their choices.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ActivityResultCodes.ARC_EFETUAR_CADASTRO) {
            if (resultCode == Activity.RESULT_OK) {
                Intent it = new Intent();
                oActivity.setResult(Activity.RESULT_OK, it);
                oActivity.finish();
            }
        }
    }

}
