/*
 * Tests the wallet list both in CarteiraActivity and in the main screen's second tab, reusing
 * PrincipalActivityTest's JSON builders and helpers. A wallet saved in Config is drawn before the
 * network answer and replaced by the user_wallet answer. Cards and tickets are shown one mode at a
 * time and switched by two buttons whose backgrounds mark the active mode. Refusal, empty,
 * no-content and dropped-connection outcomes are checked as well.
 */
package com.selrevel.app.userinterface.fragment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.selrevel.app.R;
import com.selrevel.app.TesteBase;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.userinterface.activity.CarteiraActivity;
import com.selrevel.app.userinterface.activity.PrincipalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.CARTAO;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.abrir;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.lerQr;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.linha;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.ok;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.puxar;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CarteiraFragmentTest extends TesteBase {

    /**
     * Ticket row with a sector and three QR payloads, one for each QR image in the ticket view.
     */
    private static final String INGRESSO = linha("ticket", "sector", "norte", "qrCodePrincipal", "A1", "qrCodeLeft", "A2", "qrCodeRight", "A3");

    /**
     * The resource the background was inflated from, which tells the filled, active button apart
     * from the outlined one.
     */
    private static int fundo(View botao) {
        return shadowOf(botao.getBackground()).getCreatedFromResId();
    }

    @Test
    public void carteiraDesenhaGuardadaAtualizaEAlternaCartoesEIngressos() throws Exception {
        // Seeding Config before launch shows that the saved wallet is drawn before any answer
        // arrives.
        new Config(RuntimeEnvironment.getApplication()).setCarteira(Arrays.asList(new Gson().fromJson("[" + CARTAO + "," + INGRESSO + "]", ControleValores[].class)));
        CarteiraActivity activity = Robolectric.buildActivity(CarteiraActivity.class).setup().get();
        ListView lista = activity.findViewById(R.id.lstItens);
        View btnCarteira = activity.findViewById(R.id.btnCarteira), btnQrCodes = activity.findViewById(R.id.btnQrCodes);

        // This screen opens on tickets, with one row whose horizontal strip holds a view for each
        // ticket.
        assertEquals(1, lista.getAdapter().getCount());
        ViewGroup faixa = lista.getAdapter().getView(0, null, lista).findViewById(R.id.viewPrincipalScroll);
        assertEquals(1, faixa.getChildCount());
        // The sector is shown upper-cased, and each image encodes the matching qrCode value.
        assertEquals("NORTE", texto(faixa, R.id.lblSector));
        assertEquals("A1", lerQr(faixa.findViewById(R.id.imgQrCodePrincipal)));
        assertEquals("A2", lerQr(faixa.findViewById(R.id.imgQrCodeLeft)));
        assertEquals("A3", lerQr(faixa.findViewById(R.id.imgQrCodeRight)));

        // The refresh answer holds two cards and two tickets; only the first card carries a cpf.
        responder(ok(linha("card", "heroTitleText", "Bia Lima", "cpf", "529.982.247-25"), CARTAO, INGRESSO, linha("ticket", "sector", "sul")));
        assertEquals("user_wallet", corpo(atender()).getControle());
        // The stored wallet is replaced by the four answer rows, not merged with the two saved
        // ones.
        assertEquals(4, new Config(activity).getCarteira().size());
        faixa = lista.getAdapter().getView(0, null, lista).findViewById(R.id.viewPrincipalScroll);
        assertEquals(2, faixa.getChildCount());
        assertEquals("SUL", texto(faixa.getChildAt(1), R.id.lblSector));
        // The back button inside a ticket switches to cards, one row each, with the name
        // upper-cased and the CPF shown as sent.
        faixa.getChildAt(1).findViewById(R.id.btnVoltarCarteira).performClick();
        assertEquals(2, lista.getAdapter().getCount());
        View cartao = lista.getAdapter().getView(0, null, lista);
        assertEquals("BIA LIMA", texto(cartao, R.id.lblNome));
        assertEquals("529.982.247-25", texto(cartao, R.id.lblCpf));
        assertEquals(R.drawable.app_widget_btn_fill_preto_color3, fundo(btnCarteira));
        assertEquals(R.drawable.app_widget_btn_line_preto, fundo(btnQrCodes));
        // Switching to tickets swaps the two button backgrounds and collapses the list to the
        // single strip row.
        btnQrCodes.performClick();
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(R.drawable.app_widget_btn_fill_preto_color3, fundo(btnQrCodes));
        assertEquals(R.drawable.app_widget_btn_line_preto, fundo(btnCarteira));
    }

    @Test
    public void carteiraNaAbaVoltaDosIngressosParaOsCartoes() throws Exception {
        // abrir uses the wallet answer once; the tab makes its own user_wallet request, which the
        // dispatcher answers by repeating it.
        PrincipalActivity activity = abrir(servidor, "user_menu", ok(), "user_wallet", ok(CARTAO, INGRESSO), "user_profile", ok());
        ((BottomNavigationViewEx) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menuTab2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("user_wallet", corpo(atender()).getControle());
        View carteira = activity.getSupportFragmentManager().getFragments().get(0).getView();
        ListView lista = carteira.findViewById(R.id.lstItens);

        assertEquals("ANA SOUZA", texto(lista.getAdapter().getView(0, null, lista), R.id.lblNome));
        carteira.findViewById(R.id.btnQrCodes).performClick();
        // Going to tickets and back through the ticket's button restores the first card.
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.btnVoltarCarteira).performClick();
        assertEquals("ANA SOUZA", texto(lista.getAdapter().getView(0, null, lista), R.id.lblNome));
    }

    @Test
    public void carteiraRecusadaVaziaOuSemRede() throws Exception {
        CarteiraActivity activity = Robolectric.buildActivity(CarteiraActivity.class).setup().get();
        View carregando = activity.findViewById(R.id.loadingItens), semResultado = activity.findViewById(R.id.viewSemResultado);
        // The spinner stays visible while the first load is pending.
        assertEquals(View.VISIBLE, carregando.getVisibility());
        responder("{\"sucesso\":false,\"mensagem\":\"Indisponível\"}");
        atender();
        // A refusal hides the spinner without showing the empty view.
        assertEquals(View.INVISIBLE, carregando.getVisibility());
        assertEquals(View.INVISIBLE, semResultado.getVisibility());

        SwipeRefreshLayout swpAtualizar = activity.findViewById(R.id.swpAtualizar);
        responder(ok(CARTAO));
        puxar(swpAtualizar);
        atender();
        // A card-only answer still shows the empty view on this screen.
        assertEquals(View.VISIBLE, semResultado.getVisibility());
        assertEquals(View.INVISIBLE, carregando.getVisibility());
        assertFalse(swpAtualizar.isRefreshing());

        // A 204 with no body still clears the refresh indicator.
        servidor.enqueue(new MockResponse().setResponseCode(204));
        puxar(swpAtualizar);
        atender();
        assertFalse(swpAtualizar.isRefreshing());

        responder(ok());
        puxar(swpAtualizar);
        atender();
        assertEquals(View.VISIBLE, semResultado.getVisibility());
        // An empty wallet shows the empty view with its no-items message.
        assertEquals("Nenhum item foi encontrado.", texto(semResultado, R.id.lblSemResultadoMensagem));
        assertFalse(swpAtualizar.isRefreshing());

        // A fresh activity whose first load loses its connection: the spinner is hidden, and a
        // refresh that fails the same way clears its indicator.
        CarteiraActivity semRede = Robolectric.buildActivity(CarteiraActivity.class).setup().get();
        assertEquals(View.VISIBLE, semRede.findViewById(R.id.loadingItens).getVisibility());
        servidor.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        atender();
        assertEquals(View.INVISIBLE, semRede.findViewById(R.id.loadingItens).getVisibility());
        servidor.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        puxar(semRede.findViewById(R.id.swpAtualizar));
        atender();
        assertFalse(((SwipeRefreshLayout) semRede.findViewById(R.id.swpAtualizar)).isRefreshing());
    }
}
