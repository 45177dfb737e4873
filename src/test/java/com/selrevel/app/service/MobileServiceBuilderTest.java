/*
 * Tests of the app's HTTP layer against TesteBase's MockWebServer. The first checks that the built
 * MobileService sends the stored session as headers, posts the body to each processing path, and
 * reads the JSON answers into RetornoServico. The second checks that uploadArquivo PUTs a local
 * file's bytes to a full URL and delivers its callback on the main looper. The third checks the
 * request lines the payment interface produces, including how path values are escaped.
 */
package com.selrevel.app.service;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.selrevel.app.TesteBase;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.ParametroServico;
import com.selrevel.app.model.wsquare.RetornoServico;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MobileServiceBuilderTest extends TesteBase {

    private final Context contexto = RuntimeEnvironment.getApplication();

    @Test
    public void servicoEnviaCabecalhosDaSessaoELeResposta() throws Exception {
        // The session values are stored before the service is built and before any call. The
        // header assertions below expect exactly these values.
        Config config = new Config(contexto);
        config.setIdUsuarioLogado(7);
        config.setTokenUsuario("tk");
        config.setSessionUsuario("ss");
        MobileService servico = MobileServiceBuilder.montarServico(contexto);
        // MockWebServer answers in queue order: the first answer goes to processarinformacoes, the
        // second to processarinformacoeslista.
        responder("{\"sucesso\":true,\"valores\":[{\"controle\":\"user\",\"valores\":[{\"item\":\"id\",\"valor\":\"7\"}]}]}");
        responder("{\"sucesso\":false,\"mensagem\":\"Sem itens\"}");

        ControleValores menu = new ControleValores("user_menu");
        menu.adicionarValor("pagina", "2");
        // execute() runs synchronously on the test thread, so no looper has to be idled for these
        // two calls, unlike the upload test.
        RetornoServico retorno = servico.processarinformacoes(menu).execute().body();
        ParametroServico parametros = new ParametroServico();
        parametros.setParametros(Arrays.asList(new ControleValores("user_wallet")));
        RetornoServico retornoLista = servico.processarinformacoeslista(parametros).execute().body();

        // Requests are taken in the order the server received them, so this is the single call and
        // the next take is the list call.
        RecordedRequest requisicao = servidor.takeRequest();
        assertEquals("/api/app/processarinformacoes", requisicao.getPath());
        assertEquals("7", requisicao.getHeader("x-user-id"));
        assertEquals("tk", requisicao.getHeader("x-user-token"));
        assertEquals("ss", requisicao.getHeader("x-user-session"));
        assertEquals("2", requisicao.getHeader("x-app-id"));
        assertEquals("2", corpo(requisicao).obterValor("pagina"));
        // The row's "7" is read through obterValorInt, so the body was parsed into ControleValores
        // rows with their items.
        assertEquals(7, retorno.getPrimeiroValor().obterValorInt("id"));

        RecordedRequest requisicaoLista = servidor.takeRequest();
        assertEquals("/api/app/processarinformacoeslista", requisicaoLista.getPath());
        assertEquals("tk", requisicaoLista.getHeader("x-user-token"));
        // Only a substring is checked, so other fields of the serialised ParametroServico do not
        // affect the test.
        assertTrue(requisicaoLista.getBody().readUtf8().contains("\"controle\":\"user_wallet\""));
        // A false sucesso still arrives as an HTTP 200 body, so its mensagem is readable.
        assertEquals("Sem itens", retornoLista.getMensagem());
    }

    @Test
    public void uploadEnviaArquivoLocalParaEnderecoCompleto() throws Exception {
        byte[] bytes = new byte[] {1, 2, 3, 4, 5};
        File arquivo = new File(contexto.getCacheDir(), "foto.jpg");
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            saida.write(bytes);
        }
        servidor.enqueue(new MockResponse().setResponseCode(200));
        // A final holder that the anonymous callback can set and the test can read after the
        // looper runs.
        final AtomicReference<Response<Void>> resposta = new AtomicReference<>();

        // The URL carries its query string. The path assertion below shows it is sent unchanged,
        // query included.
        MobileServiceBuilder.uploadArquivo(contexto, Uri.fromFile(arquivo), servidor.url("/bucket/foto.jpg?assinatura=x").toString(), "image/jpeg", new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                resposta.set(response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });

        // The upload is enqueued rather than executed, so the test waits up to 10 seconds for the
        // request to arrive.
        RecordedRequest requisicao = servidor.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("PUT", requisicao.getMethod());
        assertEquals("/bucket/foto.jpg?assinatura=x", requisicao.getPath());
        assertEquals("image/jpeg", requisicao.getHeader("Content-Type"));
        assertArrayEquals(bytes, requisicao.getBody().readByteArray());
        // The callback is posted to the main looper, so the loop idles it repeatedly, at most 500
        // times with 10 ms pauses, until the response is set.
        for (int i = 0; i < 500 && resposta.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(resposta.get());
        assertEquals(200, resposta.get().code());
    }

    @Test
    public void apiPagamentoFazChamadasELeCobrancaNaoPaga() throws Exception {
        // The payment interface is built directly over the mock server's root, so only its own
        // request mapping is exercised.
        MobileServiceIugu iugu = new Retrofit.Builder().baseUrl(servidor.url("/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(MobileServiceIugu.class);
        // Four answers for the four calls below, in order. "[]" reads as an empty list of payment
        // methods.
        responder("{\"success\":false,\"status\":\"unpaid\",\"invoice_id\":\"F1\"}");
        responder("[]");
        responder("{}");
        responder("{}");

        JsonObject cobranca = new JsonObject();
        cobranca.addProperty("token", "tk-cartao");
        cobranca.addProperty("email", "torcedor@exemplo.com");
        JsonObject retorno = iugu.charge(cobranca).execute().body();
        assertEquals(0, iugu.customers_payment_methods("cli/1").execute().body().size());
        iugu.customers_payment_methods_delete("cli 1", "pm1").execute();
        iugu.refund("F1").execute();

        assertEquals("unpaid", retorno.get("status").getAsString());
        RecordedRequest requisicao = servidor.takeRequest();
        assertEquals("POST /v1/charge HTTP/1.1", requisicao.getRequestLine());
        assertEquals(cobranca.toString(), requisicao.getBody().readUtf8());
        // The path value "cli/1" is sent as cli%2F1 and "cli 1" as cli%201. The whole value stays
        // a single escaped segment.
        assertEquals("GET /v1/customers/cli%2F1/payment_methods HTTP/1.1", servidor.takeRequest().getRequestLine());
        assertEquals("DELETE /v1/customers/cli%201/payment_methods/pm1 HTTP/1.1", servidor.takeRequest().getRequestLine());
        requisicao = servidor.takeRequest();
        assertEquals("POST /v1/invoices/F1/refund HTTP/1.1", requisicao.getRequestLine());
        // The refund call sends no body, so the recorded size is 0.
        assertEquals(0, requisicao.getBodySize());
    }
}
