/*
 * Language settings screen whose two switches act as a radio pair: tapping either checks it,
 * unchecks the other, stores "pt" or "es" in Config, and shows an alert whose button closes the
 * app through finishAffinity. The initial state is read from Config after the controls and
 * listeners are set up. Any stored language containing "pt", in any case, checks Portuguese; every
 * other value checks Spanish.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.enuns.EnumTipoToast;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.RetornoServico;
import com.selrevel.app.service.MobileServiceBuilder;
import com.selrevel.app.userinterface.common.Helper;
import com.selrevel.app.userinterface.common.WsqLoading;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerfilIdiomaActivity extends BaseActivity {
    private Activity oActivity;
    private Config oConfig;

    private ScrollView scrollView;

    private View viewPrincipal;

    private TextView lblInfoTopo;
    private TextView lblPortugues;
    private Switch swtPortugues;
    private TextView lblEspanhol;
    private Switch swtEspanhol;

    private WsqLoading loadingGeral;

    private ControleValores objetoItem;
    private String idObjetoItem;
    private Boolean portugues = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perfil_idioma);

        obterControles();

        obterExtras();

        configurarControles();

        // setChecked does not fire an OnClickListener, so restoring the saved state here opens no
        // alert. The check ignores case, so "pt-BR" or "PT" select Portuguese, while "es" or an
        // empty value select Spanish; getLinguagem must not return null.
        portugues = oConfig.getLinguagem().toLowerCase().contains("pt");

        swtEspanhol.setChecked(!portugues);
        swtPortugues.setChecked(portugues);
    }

    /**
     * Obter todos os controles da activity, e links de variaveis com os controles.
     */
    private void obterControles() {
        oActivity = this;
        oConfig = new Config(oActivity);

        scrollView = findViewById(R.id.scrollView);

        viewPrincipal = findViewById(R.id.viewPrincipal);

        // Looked up inside viewPrincipal, so these ids must belong to that view's subtree.
        lblInfoTopo = viewPrincipal.findViewById(R.id.lblInfoTopo);

        lblPortugues = viewPrincipal.findViewById(R.id.lblPortugues);
        swtPortugues = viewPrincipal.findViewById(R.id.swtPortugues);

        lblEspanhol = viewPrincipal.findViewById(R.id.lblEspanhol);
        swtEspanhol = viewPrincipal.findViewById(R.id.swtEspanhol);

        loadingGeral = viewPrincipal.findViewById(R.id.loadingGeral);
    }

    /**
     * Obtem os extras da tela anterior.
     */
    private void obterExtras() {
        // The "id" extra is optional; without it idObjetoItem stays null.
        if (getIntent().getExtras() != null && getIntent().getExtras().size() > 0 && getIntent().getExtras().containsKey("id")) {
            idObjetoItem = getIntent().getStringExtra("id");
        }
    }

    /**
     * Configura todos os eventos dos controles, e alimenta eles se necessário
     */
    private void configurarControles() {
        configurarClicks();
    }

    /**
     * Configurar todos os click's (event's) dos controles.
     */
    private void configurarClicks() {
        // OnClickListener rather than a checked-change listener, so only user taps react; both
        // switches are set explicitly because a tap on an already checked switch would otherwise
        // uncheck it.
        swtPortugues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swtEspanhol.setChecked(false);
                swtPortugues.setChecked(true);
                portugues = true;

                // Saved before the alert appears, so the new choice is kept regardless of the
                // user's answer to it.
                oConfig.setLinguagem("pt");

                avisarCloseApp();
            }
        });

        swtEspanhol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swtEspanhol.setChecked(true);
                swtPortugues.setChecked(false);
                portugues = false;

                oConfig.setLinguagem("es");

                avisarCloseApp();
            }
        });
    }

    /**
     * Validar informações obrigatórios dos controles da activity.
     *
     * @return Informações obrigatorios foram informadas corretamente.
     */
    private boolean validarInformacoesObrigatorias() {

        return true;
    }

    /**
     * Salvar informações da activity.
     */
    private void salvarInformacoes() {
        if (!validarInformacoesObrigatorias()) {
            return;
        }

        ControleValores controleValores = new ControleValores("EntrarSenha_btnEntrar");

        Call<RetornoServico> callUpdate = MobileServiceBuilder.montarServico(oActivity).processarinformacoes(controleValores);
        callUpdate.enqueue(new Callback<RetornoServico>() {
            @Override
            public void onResponse(Call<RetornoServico> call, Response<RetornoServico> respostaServico) {
                if (!respostaServico.isSuccessful() || (respostaServico.body() == null || !respostaServico.body().isSucesso())) {
                    String msgErro = getString(R.string.erroProcessamento);

                    if (respostaServico.body() != null && respostaServico.body().getMensagem() != null && !respostaServico.body().getMensagem().isEmpty()) {
                        msgErro = respostaServico.body().getMensagem();
                    }

                    Helper.showToast(oActivity, msgErro);
                    return;
                }

                if (respostaServico.body().getMensagem() != null && !respostaServico.body().getMensagem().isEmpty()) {
                    Helper.showToast(oActivity, respostaServico.body().getMensagem(), EnumTipoToast.Padrao);
                }

                Intent intent = new Intent();
                oActivity.setResult(Activity.RESULT_OK, intent);
                oActivity.finish();
            }

            @Override
            public void onFailure(Call<RetornoServico> call, Throwable t) {
                exibirMensagemSalvarErro();

                Log.e("erro", t.toString());
            }
        });
    }

    /**
     * The alert has an empty title and its message comes from the popup_alterar_idioma string
     * resource.
     */
    private void avisarCloseApp() {
        Helper.MontarAlerta(oActivity, "", getString(R.string.popup_alterar_idioma), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                finishAffinity();
            }
        });
    }

    private void exibirMensagemSalvarErro() {

    }
}
