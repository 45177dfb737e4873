/*
 * Declares the Retrofit endpoints of the app API. Two JSON POSTs under api/app return a
 * RetornoServico: one takes a single ControleValores and one takes a ParametroServico list. A PUT
 * sends raw file bytes to a full URL.
 */
package com.selrevel.app.service;

import com.selrevel.app.model.wsquare.ControleValores;
import com.selrevel.app.model.wsquare.ParametroServico;
import com.selrevel.app.model.wsquare.RetornoServico;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface MobileService {

    @POST("api/app/processarinformacoes")
    Call<RetornoServico> processarinformacoes(@Body ControleValores dados);

    @POST("api/app/processarinformacoeslista")
    Call<RetornoServico> processarinformacoeslista(@Body ParametroServico dados);

    @PUT
    Call<Void> uploadArquivo(@Url String url, @Body RequestBody arquivo);

}
