/*
 * Builds Retrofit clients for the app's REST API and sends file uploads. montarServico wires an
 * OkHttp client in two stages. First comes an interceptor that stamps every request with a JSON
 * content type, fixed API credentials, and the logged-in user's id, token and session from Config.
 * Then comes a body-level logger that hides the credential headers. Its base URL comes from
 * getUrlRest. uploadArquivo instead builds a bare client rooted at the upload URL's host and PUTs
 * a local file, handing the outcome to the caller's callback.
 */
package com.selrevel.app.service;

import android.content.Context;
import android.net.Uri;

import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.userinterface.common.DateDeserializer;
import com.selrevel.app.userinterface.common.FileUtils;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MobileServiceBuilder {

    public static Boolean executaMetodo = true;

    //método que vai montar o serviço utilizando o Retrofit2
    public static MobileService montarServico(final Context contextoApp) {

        // Config is created once per service, but the interceptor calls its getters on each
        // request rather than once at build time.
        final Config oConfig = new Config(contextoApp);

        OkHttpClient.Builder httpClient =
                new OkHttpClient.Builder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {

                                // Requests are immutable, so headers are added through a builder
                                // copied from the original, and the rebuilt request is passed down
                                // the chain.
                                Request original = chain.request();

                                //adicionando o token de autenticação para ser enviado a cada requisição feita
                                Request.Builder requestBuilder = original.newBuilder()
                                            .addHeader("Content-Type", "application/json")
                                            .addHeader("x-api-key", "YOUR_API_KEY")
                                            .addHeader("x-api-user", "YOUR_API_USER")
                                            .addHeader("x-user-id", String.valueOf(oConfig.getIdUsuarioLogado()))
                                            .addHeader("x-user-token", String.valueOf(oConfig.getTokenUsuario()))
                                            .addHeader("x-user-session", String.valueOf(oConfig.getSessionUsuario()))
                                            .addHeader("x-app-id", String.valueOf(Config.flavor().getValue()));
                                Request request = requestBuilder.build();
                                return chain.proceed(request);
                            }
                        });

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new DateDeserializer());

        // BODY level logs full request and response bodies. The logger is added after the header
        // interceptor, so the requests it logs already carry the added headers, which is why the
        // sensitive ones are redacted.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        //evita que as credenciais apareçam no log
        logging.redactHeader("x-api-key");
        logging.redactHeader("x-api-user");
        logging.redactHeader("x-user-token");
        logging.redactHeader("x-user-session");

        httpClient.addInterceptor(logging);

        // Retrofit requires a base URL that ends with a slash so that relative paths like
        // api/app/... resolve beneath it.
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(getUrlRest())
                        .addConverterFactory(GsonConverterFactory.create(builder.create()))
                        .client(httpClient.build())
                        .build();

        return retrofit.create(MobileService.class);
    }

    /**
     * Resolves uri to a File through FileUtils, then PUTs it with the given content type to
     * endereco_url. This client has no custom headers, logging or converter.
     */
    public static void uploadArquivo(Context context, Uri uri, String endereco_url, String contentType, final Callback<Void> completion){

        File file = FileUtils.getFile(context, uri);

        // MediaType.parse returns null for an unparsable contentType, and the body is then sent
        // with no media type.
        RequestBody requestFile = RequestBody.create(MediaType.parse(contentType), file);

        String url_base = "";

        // Only the scheme and host are kept as the base, so any path, query or port is dropped.
        // The full address is still used because @Url replaces the base for this call.
        try {
            URL url = new URL(endereco_url);
            String protocolo = url.getProtocol();
            String host = url.getHost();
            url_base = protocolo + "://" + host;
        } catch (MalformedURLException e) {

        }

        // No converter factory is needed here: Retrofit's built-in converters handle a RequestBody
        // parameter and a Void response.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(url_base).build();

        MobileService servico = retrofit.create(MobileService.class);

        Call<Void> call = servico.uploadArquivo(endereco_url, requestFile);

        // enqueue runs the call asynchronously. On Android, Retrofit delivers both callbacks on
        // the main thread, and they are forwarded unchanged to completion.
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                completion.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                completion.onFailure(call, t);
            }
        });
    }

    /**
     * Reads the base URL from the selrevel.urlRest system property and falls back to the default.
     * An override must also end with a slash, or building the Retrofit instance fails.
     */
    public static String getUrlRest(){
        return System.getProperty("selrevel.urlRest", "https://api.example/");
    }
}
