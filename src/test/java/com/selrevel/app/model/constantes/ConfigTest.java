/*
 * Robolectric tests of what Config stores and returns, and of ControleValores lookups. Values are
 * written through one Config and read back through a second instance built over the same
 * application. Further tests check the defaults when nothing was stored, and that names are
 * matched ignoring case.
 */
package com.selrevel.app.model.constantes;

import com.selrevel.app.model.wsquare.ControleValores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Each call builds a new Config. Reads made through a second instance therefore only see what
     * Config kept beyond the instance that wrote it.
     */
    private Config novaConfig() {
        return new Config(RuntimeEnvironment.getApplication());
    }

    private ControleValores controle(String nome, String item, String valor) {
        ControleValores controleValores = new ControleValores(nome);
        controleValores.adicionarValor(item, valor);
        return controleValores;
    }

    @Test
    public void configGuardaValoresCarteiraEPreCadastro() {
        Config config = novaConfig();
        config.setIdUsuarioLogado(42);
        config.setCpf("529.982.247-25");
        config.setSenha("Senha123");
        config.setQrCode("QR-42");
        config.setCarteira(Arrays.asList(controle("card", "nome", "Ana"), controle("ticket", "qrcode1", "T1")));
        config.setInfosPreCadastro(controle("user_signup", "email", "ana@exemplo.com"));
        config.setControleValoresGravadoAplicativo(Arrays.asList(controle("filtro", "ordem", "nome")));

        // A separate instance, so every assertion below checks values stored by config, not fields
        // of the same object.
        Config lida = novaConfig();
        assertEquals(42, lida.getIdUsuarioLogado());
        assertEquals("529.982.247-25", lida.getCpf());
        assertTrue(lida.conferirSenha("Senha123"));
        assertFalse(lida.conferirSenha("Senha124"));
        // The password is only compared through conferirSenha, and the stored form must not
        // contain the plain text.
        assertFalse(lida.getSenha().contains("Senha123"));
        assertEquals("QR-42", lida.getQrCode());
        List<ControleValores> carteira = lida.getCarteira();
        assertEquals(2, carteira.size());
        assertEquals("Ana", carteira.get(0).obterValor("nome"));
        assertTrue(carteira.get(1).isControle("ticket"));
        // The read-back list must accept add. The list passed in came from Arrays.asList, which is
        // fixed-size and would throw UnsupportedOperationException here.
        carteira.add(new ControleValores("card"));
        assertEquals("ana@exemplo.com", lida.getInfosPreCadastro().obterValor("email"));
        assertEquals("nome", lida.getControleValoresGravadoAplicativo().get(0).obterValor("ordem"));

        // Setting null clears the stored value, so a later instance reads null rather than the old
        // email.
        lida.setInfosPreCadastro(null);
        assertNull(novaConfig().getInfosPreCadastro());
    }

    @Test
    public void valoresAusentesTemPadraoVazio() {
        // Each Robolectric test gets a fresh application, so nothing written by the previous test
        // is present here.
        Config config = novaConfig();
        assertEquals(0, config.getIdUsuarioLogado());
        assertEquals("", config.getQrCode());
        assertEquals("", config.getLinguagem());
        assertNull(config.getInfosPreCadastro());
        assertTrue(config.getCarteira().isEmpty());
    }

    @Test
    public void controleValoresBuscaIgnorandoMaiusculas() {
        ControleValores usuario = controle("User", "qrCode", "QR-1");
        usuario.adicionarValor("idade", "30");
        usuario.adicionarValor("ativo", "1");
        usuario.adicionarValor("premium", "TRUE");
        usuario.adicionarValor("plano", "ouro");
        // adicionarValor matches "PLANO" to the existing "plano" and replaces its value. The
        // lookup below therefore gives "prata", not "ouro".
        usuario.adicionarValor("PLANO", "prata");

        assertTrue(usuario.isControle("user"));
        assertEquals("QR-1", usuario.obterValor("qrcode"));
        assertEquals("prata", usuario.obterValor("plano"));
        assertEquals("", usuario.obterValor("ausente"));
        assertEquals(30, usuario.obterValorInt("idade"));
        // "prata" is not a number, so obterValorInt gives 0 just as for an absent item.
        assertEquals(0, usuario.obterValorInt("plano"));
        assertEquals(0, usuario.obterValorInt("ausente"));
        assertTrue(usuario.obterValorBool("ativo"));
        assertTrue(usuario.obterValorBool("premium"));
        assertFalse(usuario.obterValorBool("plano"));
        assertFalse(usuario.obterValorBool("ausente"));
    }
}
