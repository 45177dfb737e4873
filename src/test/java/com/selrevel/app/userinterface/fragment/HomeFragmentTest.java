/*
 * Drives the home tab of PrincipalActivity against a local server with queued replies. The first
 * test checks that a profile reply becomes a header row (name, partner type, plan and QR code)
 * followed by one button row per menu line, and checks where each button leads. The second test
 * covers the empty, refused and no-reply states of pull-to-refresh. It also checks that switching
 * tabs while a refresh is unanswered still leaves CarteiraFragment in front.
 */
package com.selrevel.app.userinterface.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.selrevel.app.R;
import com.selrevel.app.TesteBase;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.userinterface.activity.CarteiraActivity;
import com.selrevel.app.userinterface.activity.DetalheWebActivity;
import com.selrevel.app.userinterface.activity.PrincipalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.CARTAO;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.abrir;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.lerQr;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.linha;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.ok;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.puxar;
import static com.selrevel.app.userinterface.activity.PrincipalActivityTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends TesteBase {

    @Test
    public void homeMontaCabecalhoQrCodeEBotoes() throws Exception {
        // The profile reply holds one user line and two menu lines. The first menu line has no url
        // and the second has one, and that difference decides where each button leads below.
        PrincipalActivity activity = abrir(servidor, "user_menu", ok(), "user_wallet", ok(CARTAO), "user_profile", ok(
                linha("user", "name", "Ana Souza", "fanPartnerType", "Sócio Ouro", "membershipName", "Plano Anual", "qrCode", "QR-ANA"),
                linha("menu", "title", "Acesso ao Estádio", "type", "wv"),
                linha("menu", "title", "Loja", "type", "wv", "url", "http://127.0.0.1:9/loja")));
        // Right after opening, the home fragment is the first fragment the activity's fragment
        // manager holds.
        View home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        ListView lista = home.findViewById(R.id.lstItens);

        // The QR text from the profile is also kept in Config, not only shown on screen.
        assertEquals("QR-ANA", new Config(activity).getQrCode());
        // Adapter position 0 is the header built from the user line, and the menu lines follow
        // from position 1.
        View cabecalho = lista.getAdapter().getView(0, null, lista);
        assertEquals("Ana Souza", texto(cabecalho, R.id.lblNomeSobrenome));
        assertEquals("Sócio Ouro", texto(cabecalho, R.id.lblPontos));
        assertEquals("Plano Anual", texto(cabecalho, R.id.lblPlano));
        // No sector field was sent, so the sector label is hidden (GONE) rather than shown empty.
        assertEquals(View.GONE, cabecalho.findViewById(R.id.lblSetor).getVisibility());
        // The QR button opens an overlay whose image decodes back to the same text, and tapping
        // the overlay hides it again.
        cabecalho.findViewById(R.id.btnQrcode).performClick();
        View qrCode = home.findViewById(R.id.viewQrCode);
        assertEquals(View.VISIBLE, qrCode.getVisibility());
        assertEquals("QR-ANA", lerQr(home.findViewById(R.id.imgQrCode)));
        qrCode.performClick();
        assertEquals(View.GONE, qrCode.getVisibility());

        View estadio = lista.getAdapter().getView(1, null, lista);
        assertEquals("Acesso ao Estádio", texto(estadio, R.id.btnDetalheItem));
        // Without a url, the stadium item opens CarteiraActivity. The Loja item opens
        // DetalheWebActivity and passes its url as the "url" extra.
        estadio.findViewById(R.id.btnDetalheItem).performClick();
        assertEquals(CarteiraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        lista.getAdapter().getView(2, null, lista).findViewById(R.id.btnDetalheItem).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalheWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/loja", web.getStringExtra("url"));
    }

    @Test
    public void homeVaziaRecusadaOuSemRede() throws Exception {
        // Three user_profile replies are queued in order: an empty success, a refusal that carries
        // a message, and null for the no-reply case.
        PrincipalActivity activity = abrir(servidor, "user_menu", ok(), "user_wallet", ok(CARTAO), "user_profile", ok(),
                "user_profile", "{\"sucesso\":false,\"mensagem\":\"Perfil indisponível\"}", "user_profile", null);
        View home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        View semResultado = home.findViewById(R.id.viewSemResultado);

        // The first reply has no lines, so the empty-state view is shown with the empty-product
        // message.
        assertEquals(View.VISIBLE, semResultado.getVisibility());
        assertEquals(activity.getString(R.string.produto_vazio_mensagem), texto(home, R.id.lblSemResultadoMensagem));
        // Pulling to refresh sends a new user_profile request, and atender() answers it with the
        // queued refusal.
        puxar(home.findViewById(R.id.swpAtualizar));
        assertEquals("user_profile", corpo(atender()).getControle());
        // The refusal shows its message as a toast, hides both the loading indicator and the empty
        // view, and stops the refresh spinner.
        assertTrue(ShadowToast.showedToast("Perfil indisponível"));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.loadingItens).getVisibility());
        assertEquals(View.INVISIBLE, semResultado.getVisibility());
        SwipeRefreshLayout swpAtualizar = home.findViewById(R.id.swpAtualizar);
        assertFalse(swpAtualizar.isRefreshing());
        puxar(swpAtualizar);
        // The null reply brings the empty view back, again with loading hidden and refreshing
        // stopped.
        atender();
        assertEquals(View.VISIBLE, semResultado.getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.loadingItens).getVisibility());
        assertFalse(swpAtualizar.isRefreshing());

        // The tab is switched while this refresh is still unanswered. After the two atender()
        // calls, the first fragment is still CarteiraFragment.
        puxar(swpAtualizar);
        ((BottomNavigationViewEx) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.menuTab2);
        // Runs the tab's pending fragment transaction now, so the swap is complete before the
        // outstanding replies are served.
        activity.getSupportFragmentManager().executePendingTransactions();
        atender();
        atender();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof CarteiraFragment);
    }
}
