/*
 * Runs the main screen: on creation it looks up the views, shows the first bottom-tab fragment,
 * loads a paged menu list from the mobile service, asks for notification permission, subscribes to
 * a push topic and fetches the wallet into Config. The list flow goes from atualizarLista, which
 * resets the page state, to carregarLista, which enqueues one request guarded by paginando, to
 * montarLista, which builds or extends the MenuAdapter and clears the loading indicators. The
 * bottom navigation listener stores the chosen id in mSelectedItem, and selectFragment swaps the
 * container content. newFragment keeps the current fragment so selecionarCarteira and exibirQrCode
 * can forward calls to it, and logout clears the stored user fields and opens BemVindoActivity.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.RetornoServico;
import com.selrevel.app.service.MobileServiceBuilder;
import com.selrevel.app.userinterface.adapter.MenuAdapter;
import com.selrevel.app.userinterface.common.Helper;
import com.selrevel.app.userinterface.common.WsqRefresh;
import com.selrevel.app.userinterface.fragment.CarteiraFragment;
import com.selrevel.app.userinterface.fragment.HomeFragment;
import com.selrevel.app.userinterface.interfaces.IListaPaginacaoActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrincipalActivity extends BaseActivity implements IListaPaginacaoActivity {

    private ControleValores objetoItemPerfil;

    // Lista
    private String dataPaginacao;
    /**
     * Holds only the last page received: each successful response overwrites it, and montarLista
     * reads it.
     */
    private List<ControleValores> objetosItem;
    /**
     * Page counter. atualizarLista sets it to 0 and carregarLista increments it before each
     * request, so the first request is page 1, which montarLista treats as a fresh list.
     */
    private int paginaAtual;
    /**
     * True while a list request is in flight. Both callbacks and montarLista set it back to false.
     */
    private boolean paginando;
    private Config oConfig;
    private Activity oActivity;

    // Menu
    private View viewNavbarFake;
    private ImageButton btnMenu;
    private View viewBlur;
    private View viewMenuDireita;
    private ImageButton btnFechar;
    private View viewLista;
    private WsqRefresh swpAtualizar;
    private ListView lstItens;
    private ProgressBar loadingItens;

    //Menu inferior
    private BottomNavigationViewEx mBottomNav;
    private int mSelectedItem;
    /**
     * Fragment currently placed in the container. It stays null until a selection matches a case
     * in selectFragment, and it keeps its previous value when the id matches neither case.
     */
    Fragment newFragment = null;

    /**
     * Forwards the call only when the wallet fragment is the one shown; otherwise it does nothing.
     */
    public void selecionarCarteira() {
        if (newFragment instanceof CarteiraFragment) {
            ((CarteiraFragment) newFragment).selecionarCarteira();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so the intent extras are checked each time
        // the activity comes back to the foreground.
        verificarRedirecionarNotificacao();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        oActivity = this;
        oConfig = new Config(oActivity);

        configurarActionsButtonsAppCompat();
        // Must run before configurarClicks and atualizarLista, because they use the view fields
        // assigned here and would hit null fields otherwise.
        obterControles();
        configurarTabbar();
        configurarClicks();
        atualizarLista();
        getNotificationPermission();
        addPushTopic();
        // Runs as a separate request alongside the list load, with no flag ordering the two.
        carregarCarteira();
    }

    private void obterControles() {
        oActivity = this;
        oConfig = new Config(oActivity);

        // Menu
        viewNavbarFake = findViewById(R.id.viewNavbarFake);
        btnMenu = findViewById(R.id.btnMenu);
        viewBlur = findViewById(R.id.viewBlur);
        viewMenuDireita = findViewById(R.id.viewMenuDireita);
        btnFechar = findViewById(R.id.btnFechar);

        // Lista
        viewLista = findViewById(R.id.viewLista);
        swpAtualizar = findViewById(R.id.swpAtualizar);
        lstItens = findViewById(R.id.lstItens);
        loadingItens = findViewById(R.id.loadingItens);

        // Pull-to-refresh restarts the list from page 1 through atualizarLista, which also clears
        // the flag that carregarLista checks.
        swpAtualizar.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                atualizarLista();
            }
        });
    }

    /**
     * Uses reflection to set the private sHasPermanentMenuKey flag to false on this
     * ViewConfiguration instance, so menus behave as if the device had no hardware menu key. Any
     * exception, for example when the field does not exist, is swallowed and the screen continues
     * unchanged.
     */
    private void configurarActionsButtonsAppCompat() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
        }
    }

    private void configurarBarraSuperior() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setIcon(null);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.navbar)));

        // Aqui vamos customizar nosso cabeçalho
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.view_barrasuperior_menu, null);
        v.setBackgroundColor(getResources().getColor(R.color.transparente));
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void configurarTabbar() {

        mBottomNav = findViewById(R.id.navigation);

        // Defina a lista de estados (selected, unselected)
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_pressed},
        };


        // Cores para cada estado
        int[] colors = new int[]{
                getResources().getColor(R.color.color_item_tabbar_off),
                getResources().getColor(R.color.color_item_tabbar_on),
                getResources().getColor(R.color.color_item_tabbar_on),

        };

        // Crie a ColorStateList
        ColorStateList iconColorStateList = new ColorStateList(states, colors);

        // Aplique a ColorStateList aos itens de menu
        mBottomNav.setIconTintList(0, iconColorStateList);
        // Only items 0 and 1 get the tint, which matches the two tabs that selectFragment handles.
        // ColorStateList uses the first row whose states match, so an unchecked item takes the off
        // color and a checked one takes the on color.
        mBottomNav.setIconTintList(1, iconColorStateList);
        mBottomNav.setTextTintList(0, iconColorStateList);
        mBottomNav.setTextTintList(1, iconColorStateList);

        // Turns off the library view's animation and both shifting modes, so items keep fixed
        // positions while the selection changes.
        mBottomNav.enableAnimation(false);
        mBottomNav.enableShiftingMode(false);
        mBottomNav.enableItemShiftingMode(false);

        // The asset path comes from the string resource font_p1. Typeface.createFromAsset throws
        // if that asset cannot be loaded.
        mBottomNav.setTypeface(Typeface.createFromAsset(getAssets(), getString(R.string.font_p1)));
        mBottomNav.setTextSize(9);

        mBottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The id must be stored before selectFragment runs, because selectFragment reads
                // it. Returning true marks the tapped item as selected.
                mSelectedItem = item.getItemId();

                selectFragment();
                return true;
            }
        });

        // Shows the first item's fragment directly, because attaching the listener does not fire
        // it for the initial selection.
        mSelectedItem = mBottomNav.getMenu().getItem(0).getItemId();
        selectFragment();

    }

    /*LISTA E ITENS*/
    public void atualizarLista() {

        // Clearing paginando here lets a refresh start even while an older request is still
        // unanswered. Setting paginaAtual to 0 makes the next request count as page 1.
        paginando = false;
        paginaAtual = 0;
        dataPaginacao = Helper.formatarDataPaginacao(new Date());
        carregarLista();
    }

    public void carregarLista() {

        // Only one request runs at a time, and calls made meanwhile are dropped. The flag is
        // cleared when the answer or the failure arrives, and atualizarLista resets it directly.
        if (!paginando) {
            paginando = true;
            // The counter is incremented before the request goes out, so montarLista sees 1 on the
            // first load and 2, 3 and so on for later calls.
            paginaAtual++;

            // The request is built from the action name "user_menu" alone. Page state stays local
            // to this activity.
            ControleValores oControleValores = new ControleValores("user_menu");

            MobileServiceBuilder.montarServico(oActivity).processarinformacoes(oControleValores)
                    .enqueue(new Callback<RetornoServico>() {
                        @Override
                        public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {

                            // An HTTP error, a null body or a body whose isSucesso is false all
                            // count as failure. A non-empty message from the service replaces the
                            // generic string. This branch must also reset paginando and the
                            // spinners, or every later load would be dropped.
                            if (!response.isSuccessful() || (response.body() == null || !response.body().isSucesso())) {
                                String mensagemExibir = getString(R.string.erroProcessamento);
                                if (response.body() != null && response.body().getMensagem() != null && !response.body().getMensagem().isEmpty()) {
                                    mensagemExibir = response.body().getMensagem();
                                }

                                Helper.showToast(oActivity, mensagemExibir);
                                loadingItens.setVisibility(View.INVISIBLE);
                                paginando = false;
                                swpAtualizar.setRefreshing(false);
                            } else {
                                RetornoServico oRetornoObjetos = response.body();
                                // Only this page is kept, and montarLista then either builds a new
                                // adapter from it or appends it to the existing one.
                                objetosItem = oRetornoObjetos.getValores();
                                montarLista();
                            }
                        }

                        @Override
                        public void onFailure(Call<RetornoServico> call, Throwable t) {
                            // Network errors and response-processing errors end here, and the
                            // loading state is reset the same way as in the error branch.
                            Log.e("erro", t.toString());
                            exibirMensagemRetornoVazio();
                            loadingItens.setVisibility(View.INVISIBLE);
                            paginando = false;
                            swpAtualizar.setRefreshing(false);
                        }
                    });

        }

    }

    public void montarLista() {
        // Page 1 creates a new MenuAdapter sized to the result and replaces the list's adapter,
        // which drops the old rows. An empty page 1 goes to exibirMensagemRetornoVazio. Later
        // pages add each item to the existing adapter, and an empty later page marks paging as
        // finished. Example: pages of 10, 10 and 0 items make 20 add calls in total, then call
        // setTerminouPaginacao(true) on the third load.
        if (paginaAtual == 1) {
            if (objetosItem != null && objetosItem.size() > 0) {
                MenuAdapter oAdapter = new MenuAdapter(oActivity, objetosItem.size());
                oAdapter.addAll(objetosItem);
                lstItens.setAdapter(oAdapter);
            } else {
                exibirMensagemRetornoVazio();
            }
        } else {
            MenuAdapter oMenuAdapter = (MenuAdapter) lstItens.getAdapter();
            if (objetosItem != null && objetosItem.size() > 0) {
                for (int i = 0; i < objetosItem.size(); i++) {
                    oMenuAdapter.add(objetosItem.get(i));
                }
            } else {
                oMenuAdapter.setTerminouPaginacao(true);
                oMenuAdapter.notifyDataSetChanged();
            }
        }
        // Every branch ends here, hiding the loader and clearing paginando so the next load can
        // start.
        loadingItens.setVisibility(View.INVISIBLE);
        paginando = false;
        swpAtualizar.setRefreshing(false);
    }

    public void exibirMensagemRetornoVazio() {
        if (paginaAtual == 1) {
        }
    }

    /**
     * Each selection creates a new fragment instance, which replaces the one in the container.
     */
    private void selectFragment() {

        switch (mSelectedItem) {

            case R.id.menuTab1:
                newFragment = new HomeFragment();
                break;
            case R.id.menuTab2:
                newFragment = new CarteiraFragment();
                break;
        }

        // This is skipped only while no selection has matched a case yet.
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, newFragment);
            // commit() schedules the transaction instead of running it at once, so the new
            // fragment's views do not exist yet when this method returns.
            transaction.commit();
        }
        exibirMenus();
    }

    //Notificacao

    private void verificarRedirecionarNotificacao() {
        if (getIntent().getExtras() != null && getIntent().getExtras().size() > 0) {

            if (getIntent().getExtras().containsKey("notifTitulo")) {

            }
        }
    }

    public void acaoEsquerda(View v) {
    }

    public void acaoDireita(View v) {
        //Ignora
    }


    private void exibirMenus() {
    }


    private void configurarClicks() {

        // Shows the blur overlay and the side menu together; fecharMenu hides the same two views
        // again.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBlur.setVisibility(View.VISIBLE);
                viewMenuDireita.setVisibility(View.VISIBLE);
            }
        });

        btnFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fecharMenu();
            }
        });
    }

    public void fecharMenu() {
        // GONE also removes the views from layout, so the hidden overlay takes no space and
        // receives no touches.
        viewBlur.setVisibility(View.GONE);
        viewMenuDireita.setVisibility(View.GONE);
    }

    public void acaoSair() {
        // Only the listener given here runs the logout; null is passed as the second listener.
        Helper.MontarAlertaConfirmacao(oActivity, "Sair", "Deseja realmente sair?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                excluirDispositivoConfig();
            }
        }, null);

    }

    private void excluirDispositivoConfig() {
        // Resets the logged-in id to 0 and the listed user strings to empty. It then opens
        // BemVindoActivity and finishes this activity so Back does not return to it.
        oConfig.setIdUsuarioLogado(0);
        oConfig.setTokenUsuario("");
        oConfig.setSessionUsuario("");
        oConfig.setNomeUsuario("");
        oConfig.setEmailUsuario("");
        oConfig.setIdDispositivo("");
        oConfig.setFanIdAuthUrlUsuario("");
        oConfig.setFanSeatAuthUrlUsuario("");
        oConfig.setCpf("");
        oConfig.setQrCode("");
        oConfig.setSenha("");

        Intent oIntent = new Intent(oActivity, BemVindoActivity.class);
        startActivity(oIntent);
        oActivity.finish();
    }

    public void exibirQrCode(String qrCodeBase64) {
        ((HomeFragment) newFragment).exibirQrCode(qrCodeBase64);


    }

    public void getNotificationPermission() {
        try {
            // POST_NOTIFICATIONS is a runtime permission only from API 33 on, hence above S_V2
            // (32). Any exception is ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
        } catch (Exception e) {
        }
    }

    public void addPushTopic() {

        // Subscribes this install to the FCM topic named by Config.flavorName(). The completion
        // listener is empty, so the outcome is not used.
        FirebaseMessaging.getInstance().subscribeToTopic(Config.flavorName())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    public void carregarCarteira() {
        // Requests "user_wallet" and, on success, stores the returned values through setCarteira.
        // Error responses and failures change nothing and show no message.
        ControleValores oControleValores = new ControleValores("user_wallet");

        MobileServiceBuilder.montarServico(oActivity).processarinformacoes(oControleValores)
                .enqueue(new Callback<RetornoServico>() {
                    @Override
                    public void onResponse(Call<RetornoServico> call, Response<RetornoServico> response) {

                        if (!response.isSuccessful() || (response.body() == null || !response.body().isSucesso())) {

                        } else {
                            RetornoServico oRetorno = response.body();
                            oConfig.setCarteira(oRetorno.getValores());
                        }
                    }

                    @Override
                    public void onFailure(Call<RetornoServico> call, Throwable t) {

                    }
                });

    }
}
