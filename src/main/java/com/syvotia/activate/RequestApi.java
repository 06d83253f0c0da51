/*
 * Declares the two Retrofit POST endpoints, activation and daily retention, each sending a
 * prepared body and returning a Result.
 */
package com.syvotia.activate;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 请求api
 */
public interface RequestApi {

    @POST("activate")
    Call<Result> report(@Body RequestBody body);


    @POST("retention")
    Call<Result> reportDaily(@Body RequestBody body);
}
