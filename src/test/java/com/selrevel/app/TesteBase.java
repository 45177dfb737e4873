package com.selrevel.app;

import android.os.Looper;

import com.google.gson.Gson;
import com.selrevel.app.model.wsquare.ControleValores;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that go through the backend: okhttp's MockWebServer on 127.0.0.1, set as the
 * app's backend URL setting before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {

    protected MockWebServer servidor;

    @Before
    public void iniciarServidor() throws Exception {
        servidor = new MockWebServer();
        servidor.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("selrevel.urlRest", servidor.url("/").toString());
    }

    @After
    public void pararServidor() throws Exception {
        servidor.shutdown();
        System.clearProperty("selrevel.urlRest");
    }

    /** Queues a RetornoServico answer given as JSON. */
    protected void responder(String json) {
        servidor.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    /**
     * Waits for the app's next request, then runs the main looper until Retrofit has delivered
     * the answer's callback there. Returns the request as the server received it.
     */
    protected RecordedRequest atender() throws Exception {
        RecordedRequest requisicao = servidor.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("a app não fez a requisição", requisicao);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return requisicao;
    }

    /** The ControleValores body the app sent. */
    protected ControleValores corpo(RecordedRequest requisicao) {
        return new Gson().fromJson(requisicao.getBody().readUtf8(), ControleValores.class);
    }
}
