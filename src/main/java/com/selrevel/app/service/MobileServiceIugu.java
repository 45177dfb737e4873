/*
 * Declares Retrofit endpoints of an external payments API that send and receive raw Gson JSON
 * trees. They cover creating a payment token, charging, creating customers, listing, adding and
 * deleting a customer's payment methods, and refunding an invoice.
 */
package com.selrevel.app.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MobileServiceIugu {

    @POST("v1/payment_token")
    Call<JsonObject> payment_token(@Body JsonObject dados);

    @POST("v1/charge")
    Call<JsonObject> charge(@Body JsonObject dados);

    /**
     * This listing is the only call whose reply is parsed as a JSON array; the others expect a
     * JSON object. With encoded = false, Retrofit percent-encodes the id before placing it in the
     * path.
     */
    @GET("v1/customers/{meioPagamentoIdentificadorCliente}/payment_methods")
    Call<JsonArray> customers_payment_methods(@Path(value = "meioPagamentoIdentificadorCliente",encoded = false) String meioPagamentoIdentificadorCliente);

    @POST("v1/customers")
    Call<JsonObject> customers_add(@Body JsonObject dados);

    @POST("v1/customers/{meioPagamentoIdentificadorCliente}/payment_methods")
    Call<JsonObject> customers_payment_methods_add(@Path(value = "meioPagamentoIdentificadorCliente",encoded = false) String meioPagamentoIdentificadorCliente, @Body JsonObject dados);

    @DELETE("v1/customers/{meioPagamentoIdentificadorCliente}/payment_methods/{meioPagamentoIdentificador}")
    Call<JsonObject> customers_payment_methods_delete(@Path(value = "meioPagamentoIdentificadorCliente",encoded = false) String meioPagamentoIdentificadorCliente, @Path(value = "meioPagamentoIdentificador",encoded = false) String meioPagamentoIdentificador);

    /**
     * Sends no body: the invoice id in the path alone selects what is refunded.
     */
    @POST("v1/invoices/{idFatura}/refund")
    Call<JsonObject> refund(@Path(value = "idFatura",encoded = false) String idFatura);
}
