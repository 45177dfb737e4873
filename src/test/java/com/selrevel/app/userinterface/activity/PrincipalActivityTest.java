/*
 * Tests the main screen against a MockWebServer and provides static helpers that the wallet tests
 * reuse. ok and linha build the JSON envelope the server returns. abrir installs a dispatcher
 * keyed by each request's controle, starts the activity and waits until its menu, wallet and
 * profile loads have settled. puxar fires a pull-to-refresh, texto reads a label and lerQr decodes
 * an image's QR code. The tests drive the side menu, bottom tabs, logout confirmation, menu paging
 * and refresh failures, idling the main looper after clicks whose effects are posted.
 */
package com.selrevel.app.userinterface.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.selrevel.app.R;
import com.selrevel.app.TesteBase;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.userinterface.fragment.CarteiraFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrincipalActivityTest extends TesteBase {

    /**
     * Card row shared with CarteiraFragmentTest, which expects its heroTitleText upper-cased in
     * the wallet list.
     */
    public static final String CARTAO = linha("card", "heroTitleText", "Ana Souza", "status", "ativo");
    /**
     * Web-view menu item: tapping it must start DetalheWebActivity carrying this title and url as
     * extras.
     */
    private static final String WV = linha("menu", "title", "Regulamento", "type", "wv", "url", "http://127.0.0.1:9/r", "icon", "perfil");
    /**
     * Three-row menu: the web item, a disabled logout item, and an app item whose icon name makes
     * the screen hide imgIcone.
     */
    private static final String MENU = ok(WV, linha("menu", "title", "Sair", "type", "app", "icon", "sair", "disabled", "true"),
            linha("menu", "title", "Avisos", "type", "app", "icon", "outro"));

    /**
     * Wraps rows in a successful envelope; ok() with no rows gives an empty valores array, which
     * the screens treat as no results.
     */
    public static String ok(String... linhas) {
        return "{\"sucesso\":true,\"valores\":[" + String.join(",", linhas) + "]}";
    }

    /** An answer row: its controle, then item/value pairs. */
    public static String linha(String controle, String... pares) {
        List<String> valores = new ArrayList<>();
        // Reads pares two at a time, so pares needs an even length, and linha("paginacao") yields
        // a row with an empty valores list.
        for (int i = 0; i < pares.length; i += 2) {
            valores.add("{\"item\":\"" + pares[i] + "\",\"valor\":\"" + pares[i + 1] + "\"}");
        }
        return "{\"controle\":\"" + controle + "\",\"valores\":[" + String.join(",", valores) + "]}";
    }

    /** Opens the main screen, the server answering each controle with its next answer (the last repeats, null drops the connection), and waits for its three loads. */
    public static PrincipalActivity abrir(MockWebServer servidor, String... controleResposta) throws Exception {
        // Answers are grouped per controle in argument order, so repeating a controle key queues
        // successive answers for it.
        final Map<String, List<String>> respostas = new HashMap<>();
        for (int i = 0; i < controleResposta.length; i += 2) {
            respostas.computeIfAbsent(controleResposta[i], c -> new ArrayList<>()).add(controleResposta[i + 1]);
        }
        servidor.setDispatcher(new Dispatcher() {
            @Override
            public synchronized MockResponse dispatch(RecordedRequest requisicao) {
                // Every controle the screen requests needs at least one queued answer; otherwise
                // fila is null and the next line throws.
                List<String> fila = respostas.get(controle(requisicao));
                // Removes only while more than one answer remains, so the last answer repeats:
                // with two user_menu answers, the first request gets the first and every later
                // request gets the second.
                String json = fila.size() > 1 ? fila.remove(0) : fila.get(0);
                // A null answer makes the server drop the connection after reading the request, so
                // the app sees a network failure rather than a refusal.
                return json == null ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody(json);
            }
        });
        // setup() takes the activity through create, start and resume, which fires its three
        // loads.
        PrincipalActivity activity = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        Set<String> controles = new HashSet<>();
        // The three requests may arrive in any order, hence the set; takeRequest returns null
        // after 10 seconds, and controle then throws instead of passing silently.
        for (int i = 0; i < 3; i++) {
            controles.add(controle(servidor.takeRequest(10, TimeUnit.SECONDS)));
        }
        assertEquals(new HashSet<>(Arrays.asList("user_menu", "user_wallet", "user_profile")), controles);
        View menu = activity.findViewById(R.id.viewMenuDireita);
        // The first fragment is the home tab while no other tab has been selected.
        View home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        Config config = new Config(activity);
        // Ready once the menu spinner is hidden, the wallet has been stored in Config, and home
        // has either hidden its spinner or shown its empty view.
        esperar(() -> menu.findViewById(R.id.loadingItens).getVisibility() == View.INVISIBLE && !config.getCarteira().isEmpty()
                && (home.findViewById(R.id.loadingItens).getVisibility() == View.INVISIBLE
                || home.findViewById(R.id.viewSemResultado).getVisibility() == View.VISIBLE));
        return activity;
    }

    private static String controle(RecordedRequest requisicao) {
        // Reads a clone of the body so the recorded buffer stays readable for later corpo calls,
        // then parses it as ControleValores to get the requested controle.
        return new Gson().fromJson(requisicao.getBody().clone().readUtf8(), ControleValores.class).getControle();
    }

    /** Runs the main looper until the condition holds, polling as TesteBase.atender does. */
    private static void esperar(Callable<Boolean> condicao) throws Exception {
        // At most 500 rounds of idling plus a 10 ms sleep, roughly five seconds of wall time; the
        // final assertion fails the test if the condition never held.
        for (int i = 0; i < 500 && !condicao.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condicao.call());
    }

    /** Pulls the list down: shows the refresh indicator and runs the listener the screen gave it. */
    public static void puxar(View swpAtualizar) throws Exception {
        ((SwipeRefreshLayout) swpAtualizar).setRefreshing(true);
        // setRefreshing(true) does not call the refresh listener, so the private mListener field
        // is read by reflection and invoked directly; a renamed field would throw
        // NoSuchFieldException.
        Field ouvinte = SwipeRefreshLayout.class.getDeclaredField("mListener");
        ouvinte.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) ouvinte.get(swpAtualizar)).onRefresh();
    }

    public static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    /** The text the QR code shown in the image reads as. */
    public static String lerQr(ImageView imagem) throws Exception {
        // Requires a BitmapDrawable; ARGB pixels are copied row by row (stride equal to the width)
        // into a luminance source, which ZXing binarizes and decodes, throwing NotFoundException
        // when no code is found.
        Bitmap b = ((BitmapDrawable) imagem.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void principalCarregaMenuAbasECarteira() throws Exception {
        // The profile answer is an empty successful list, which is enough for abrir's wait because
        // home then shows its empty view.
        PrincipalActivity activity = abrir(servidor, "user_menu", MENU, "user_wallet", ok(CARTAO), "user_profile", ok());

        assertEquals("Ana Souza", new Config(activity).getCarteira().get(0).obterValor("heroTitleText"));
        // Opening the screen also asks for the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        BottomNavigationViewEx abas = activity.findViewById(R.id.navigation);
        TextView home = abas.findViewById(com.google.android.material.R.id.navigation_bar_item_small_label_view);
        assertEquals("Home", home.getText().toString());
        assertEquals(activity.getColor(R.color.color_item_tabbar_on), home.getCurrentTextColor());
        assertEquals(activity.getString(R.string.font_p1), shadowOf(home.getTypeface()).getFontDescription().getFamilyName());
        // After switching to the second tab the Home label turns to the off colour and
        // CarteiraFragment is the only fragment, so tabs replace the previous fragment rather than
        // stacking on it.
        abas.setSelectedItemId(R.id.menuTab2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getColor(R.color.color_item_tabbar_off), home.getCurrentTextColor());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof CarteiraFragment);

        View menu = activity.findViewById(R.id.viewMenuDireita);
        activity.findViewById(R.id.btnMenu).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        ListView lista = menu.findViewById(R.id.lstItens);
        assertEquals(3, lista.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, so the assertions read a newly
        // bound view.
        View item = lista.getAdapter().getView(0, null, lista);
        assertEquals("Regulamento", texto(item, R.id.lblTitulo));
        assertEquals(View.VISIBLE, item.findViewById(R.id.imgIcone).getVisibility());
        item.findViewById(R.id.btnDetalheItem).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalheWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Regulamento", web.getStringExtra("titulo"));
        assertEquals("http://127.0.0.1:9/r", web.getStringExtra("url"));
        // btnFechar hides the menu with GONE, not INVISIBLE.
        activity.findViewById(R.id.btnFechar).performClick();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void menuSairPedeConfirmacaoEOutrosItensFecham() throws Exception {
        // A logged-in user is seeded so the logout can be seen resetting the id to 0 and the token
        // to an empty string.
        Config config = new Config(RuntimeEnvironment.getApplication());
        config.setIdUsuarioLogado(5);
        config.setTokenUsuario("tk");
        PrincipalActivity activity = abrir(servidor, "user_menu", MENU, "user_wallet", ok(CARTAO), "user_profile", ok());
        View menu = activity.findViewById(R.id.viewMenuDireita);
        ListView lista = menu.findViewById(R.id.lstItens);
        activity.findViewById(R.id.btnMenu).performClick();

        // The app item with an unrecognised icon hides imgIcone and stays fully opaque; tapping it
        // only closes the menu.
        View avisos = lista.getAdapter().getView(2, null, lista);
        assertEquals(View.GONE, avisos.findViewById(R.id.imgIcone).getVisibility());
        assertEquals(1f, avisos.findViewById(R.id.lblTitulo).getAlpha(), 0);
        avisos.findViewById(R.id.btnDetalheItem).performClick();
        assertEquals(View.GONE, menu.getVisibility());

        View sair = lista.getAdapter().getView(1, null, lista);
        // The disabled item is drawn at 0.4 alpha but still responds to taps by asking for
        // confirmation.
        assertEquals(0.4f, sair.findViewById(R.id.lblTitulo).getAlpha(), 0.001);
        sair.findViewById(R.id.btnDetalheItem).performClick();
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deseja realmente sair?", shadowOf(alerta).getMessage().toString());
        // Cancelling keeps both the session and the activity; the second tap confirms, which
        // clears the session, finishes and starts BemVindoActivity.
        alerta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, config.getIdUsuarioLogado());
        assertFalse(activity.isFinishing());
        sair.findViewById(R.id.btnDetalheItem).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, config.getIdUsuarioLogado());
        assertEquals("", config.getTokenUsuario());
        assertTrue(activity.isFinishing());
        assertEquals(BemVindoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuPaginaERecarregaAoPuxar() throws Exception {
        // Four user_menu answers in order: the opening page (web item plus a paginacao row), a
        // page with "Ajuda", an empty page, and the page served on refresh.
        PrincipalActivity activity = abrir(servidor, "user_menu", ok(WV, linha("paginacao")), "user_menu", ok(linha("menu", "title", "Ajuda")),
                "user_menu", ok(), "user_menu", ok(WV), "user_wallet", ok(CARTAO), "user_profile", ok());
        View menu = activity.findViewById(R.id.viewMenuDireita);
        ListView lista = menu.findViewById(R.id.lstItens);
        ListAdapter pagina1 = lista.getAdapter();

        // Row 1 is the paging row; drawing it is followed by a user_menu request that abrir's
        // dispatcher answers with the second page.
        assertTrue(pagina1.getView(1, null, lista) instanceof LinearLayout);
        assertEquals("user_menu", corpo(atender()).getControle());
        assertEquals(3, pagina1.getCount());
        assertEquals("Ajuda", texto(pagina1.getView(2, null, lista), R.id.lblTitulo));
        // Drawing the paging row again fetches the third, empty page, after which row 1 is no
        // longer the paging layout, so paging has stopped.
        pagina1.getView(1, null, lista);
        atender();
        assertFalse(pagina1.getView(1, null, lista) instanceof LinearLayout);

        puxar(menu.findViewById(R.id.swpAtualizar));
        assertEquals("user_menu", corpo(atender()).getControle());
        // A refresh builds a new adapter from the fourth answer instead of appending to the old
        // one, so the count drops to 1.
        assertNotEquals(pagina1, lista.getAdapter());
        assertEquals(1, lista.getAdapter().getCount());
    }

    @Test
    public void menuRecusadoMostraMensagemESemRedeNada() throws Exception {
        // The opening menu load loses its connection; the two refreshes get a refusal with a
        // mensagem and then a refusal without one.
        PrincipalActivity activity = abrir(servidor, "user_menu", null, "user_menu", "{\"sucesso\":false,\"mensagem\":\"Menu indisponível\"}",
                "user_menu", "{\"sucesso\":false}", "user_wallet", ok(CARTAO), "user_profile", ok());
        View menu = activity.findViewById(R.id.viewMenuDireita);
        SwipeRefreshLayout swpAtualizar = menu.findViewById(R.id.swpAtualizar);

        // A dropped connection shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        puxar(swpAtualizar);
        atender();
        assertEquals("Menu indisponível", ShadowToast.getTextOfLatestToast());
        // The refresh indicator is cleared on a refusal too, and no adapter is ever set because no
        // page succeeded.
        assertFalse(swpAtualizar.isRefreshing());
        assertNull(((ListView) menu.findViewById(R.id.lstItens)).getAdapter());
        puxar(swpAtualizar);
        atender();
        // A refusal without mensagem falls back to erroProcessamento; a total of two toasts shows
        // that the dropped connection added none.
        assertEquals(activity.getString(R.string.erroProcessamento), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(((ListView) menu.findViewById(R.id.lstItens)).getAdapter());
    }
}
