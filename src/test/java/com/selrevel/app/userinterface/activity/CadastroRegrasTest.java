/*
 * Tests the validation each sign-up step applies when Continuar is tapped. Every refused case must
 * show a fixed Portuguese toast and start no next step. Fields are filled with CadastroTest's
 * helpers, and each case adds one more valid value so the next rule is reached. The CEP lookup and
 * the final sign-up talk to the test server from TesteBase, so each of those taps is preceded by a
 * reply and followed by atender before the toast is checked.
 */
package com.selrevel.app.userinterface.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.selrevel.app.R;
import com.selrevel.app.TesteBase;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

import static com.selrevel.app.userinterface.activity.CadastroTest.digitar;
import static com.selrevel.app.userinterface.activity.CadastroTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CadastroRegrasTest extends TesteBase {

    /** The values the first step starts, as every later step finds them. */
    @Before
    public void iniciarPreCadastro() {
        // A fresh ControleValores is stored before every test so pre-registration values from
        // another test cannot carry over.
        new Config(RuntimeEnvironment.getApplication()).setInfosPreCadastro(new ControleValores());
    }

    /** Taps Continuar and checks the message shown and that no next step opened. */
    private void recusa(Activity activity, String mensagem) {
        activity.findViewById(R.id.btnContinuar).performClick();
        assertEquals(mensagem, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nomeESobrenomeObrigatorios() {
        Activity nome = Robolectric.buildActivity(CadastroNomeSobrenomeActivity.class).setup().get();
        // Checks run in field order: the empty name is refused first, and the surname only once a
        // name is typed.
        recusa(nome, "Por favor, preencha seu nome.");
        digitar(nome, R.id.txtNome, "Ana");
        recusa(nome, "Por favor, preencha seu sobrenome.");
    }

    @Test
    public void cpfValidoECelularComMascara() {
        Activity cpf = Robolectric.buildActivity(CadastroCpfCelularActivity.class).setup().get();
        recusa(cpf, "Por favor, insira o seu CPF.");
        // Refused CPFs: the first differs from the accepted 52998224725 only in its last digit,
        // the second repeats a single digit, and the third has ten digits.
        for (String invalido : new String[] {"52998224726", "11111111111", "5299822472"}) {
            digitar(cpf, R.id.txtCpf, invalido);
            recusa(cpf, "Por favor, insira um CPF válido.");
        }
        digitar(cpf, R.id.txtCpf, "11144477735");
        // The field formats as it is filled, turning eleven digits into the dotted and dashed CPF
        // form.
        assertEquals("111.444.777-35", texto(cpf, R.id.txtCpf));
        recusa(cpf, "Por favor, preencha o número de celular.");
        digitar(cpf, R.id.txtCelular, "1191");
        // The phone mask also applies to partial input, showing "1191" as "(11) 9 1", and that
        // short number is refused.
        assertEquals("(11) 9 1", texto(cpf, R.id.txtCelular));
        recusa(cpf, "Número de celular inválido.");
    }

    @Test
    public void emailDigitadoDuasVezesEValido() {
        Activity email = Robolectric.buildActivity(CadastroEmailActivity.class).setup().get();
        recusa(email, "Por favor, preencha seu e-mail.");
        // "ana@exemplo" gets past the empty check, but the missing confirmation is refused before
        // its format is looked at.
        digitar(email, R.id.txtEmail, "ana@exemplo");
        recusa(email, "Por favor, confirme o seu e-mail.");
        digitar(email, R.id.txtEmailConfirmar, "ana@exemplo.com");
        recusa(email, "E-mails não estão iguais, por favor, tente novamente.");
        // Both fields now match, so only the doubled @ makes the address invalid.
        digitar(email, R.id.txtEmail, "ana@@exemplo.com");
        digitar(email, R.id.txtEmailConfirmar, "ana@@exemplo.com");
        recusa(email, "Digite um endereço de e-mail válido.");
    }

    @Test
    public void dataEGeneroEscolhidosNosPickers() {
        Activity genero = Robolectric.buildActivity(CadastroGeneroDataNascimentoActivity.class).setup().get();
        recusa(genero, "Por favor, selecione sua data de nascimento.");
        genero.findViewById(R.id.btnSelecionarDataNascimento).performClick();
        DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 11 is December, shown on the button as 31/12/2001.
        data.updateDate(2001, 11, 31);
        data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper runs any pending work from the dialog click before the button
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31/12/2001", texto(genero, R.id.btnSelecionarDataNascimento));
        recusa(genero, "Por favor, selecione seu gênero.");

        genero.findViewById(R.id.btnSelecionarGenero).performClick();
        // Item 2 is "Outro"; reopening the picker shows it still checked, so the choice is kept.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Outro", texto(genero, R.id.btnSelecionarGenero));
        genero.findViewById(R.id.btnSelecionarGenero).performClick();
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        genero.findViewById(R.id.btnContinuar).performClick();
        ControleValores guardados = new Config(genero).getInfosPreCadastro();
        // Continuar saves the choices into the pre-registration values, with "Outro" as "N" and
        // the date as year-month-day.
        assertEquals("N", guardados.obterValor("genero"));
        assertEquals("2001-12-31", guardados.obterValor("dataNascimento"));
    }

    @Test
    public void cepRecusadoOuDesconhecidoENumeroObrigatorio() throws Exception {
        Activity endereco = Robolectric.buildActivity(CadastroEnderecoActivity.class).setup().get();
        View infos = endereco.findViewById(R.id.viewInfos);
        // With no CEP typed, the lookup is refused on the device and no request reaches the
        // server.
        endereco.findViewById(R.id.btnBuscarCep).performClick();
        assertEquals("Por favor, preencha seu CEP.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, servidor.getRequestCount());

        digitar(endereco, R.id.txtCep, "99999999");
        // A failed reply shows the server's own message and keeps the address fields hidden.
        responder("{\"sucesso\":false,\"mensagem\":\"Serviço de CEP indisponível.\"}");
        endereco.findViewById(R.id.btnBuscarCep).performClick();
        atender();
        assertEquals("Serviço de CEP indisponível.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, infos.getVisibility());

        // A successful reply whose address is empty is still treated as an unknown CEP.
        responder("{\"sucesso\":true,\"valores\":[{\"controle\":\"address\",\"valores\":[{\"item\":\"address\",\"valor\":\"\"}]}]}");
        endereco.findViewById(R.id.btnBuscarCep).performClick();
        atender();
        assertEquals("Cep inválido.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, infos.getVisibility());

        // Only a non-empty address reveals the fields, and the house number is then still
        // required.
        responder("{\"sucesso\":true,\"valores\":[{\"controle\":\"address\",\"valores\":[{\"item\":\"address\",\"valor\":\"Rua A\"}]}]}");
        endereco.findViewById(R.id.btnBuscarCep).performClick();
        atender();
        assertEquals(View.VISIBLE, infos.getVisibility());
        recusa(endereco, "Por favor, preencha o número do endereço.");
    }

    @Test
    public void senhaComRegrasConfirmadaETermosAceitos() throws Exception {
        Activity senha = Robolectric.buildActivity(CadastroSenhaActivity.class).setup().get();
        digitar(senha, R.id.txtSenha, "Senha123");
        // Password checks come in order: missing confirmation, then mismatch, then strength, and
        // the terms only after that.
        recusa(senha, "Por favor, confirme sua senha.");
        digitar(senha, R.id.txtConfirmarSenha, "Senha124");
        recusa(senha, "As senhas não estão iguais, por favor, tente novamente.");
        // Each weak password differs from the accepted "Senha123" in one way: one character
        // shorter, all lower case, all upper case, or letters only.
        for (String fraca : new String[] {"Senha12", "senha123", "SENHA123", "Senhaaaa"}) {
            digitar(senha, R.id.txtSenha, fraca);
            digitar(senha, R.id.txtConfirmarSenha, fraca);
            recusa(senha, "A senha deve seguir as regras abaixo.");
        }
        digitar(senha, R.id.txtSenha, "Senha123");
        digitar(senha, R.id.txtConfirmarSenha, "Senha123");
        recusa(senha, "Você deve aceitar os Termos de Uso para poder usar o aplicativo.");

        senha.findViewById(R.id.btnSelecionarCheck).performClick();
        // A refused sign-up shows the server message, leaves the screen open with Continuar
        // visible and stores no user.
        responder("{\"sucesso\":false,\"mensagem\":\"CPF já cadastrado.\"}");
        senha.findViewById(R.id.btnContinuar).performClick();
        atender();
        assertEquals("CPF já cadastrado.", ShadowToast.getTextOfLatestToast());
        assertFalse(senha.isFinishing());
        assertEquals(View.VISIBLE, senha.findViewById(R.id.btnContinuar).getVisibility());
        assertEquals(0, new Config(senha).getIdUsuarioLogado());

        // An empty 204 reply falls back to the generic processing error and also keeps the screen
        // open.
        servidor.enqueue(new MockResponse().setResponseCode(204));
        senha.findViewById(R.id.btnContinuar).performClick();
        atender();
        assertEquals(senha.getString(R.string.erroProcessamento), ShadowToast.getTextOfLatestToast());
        assertFalse(senha.isFinishing());
    }
}
