package com.dalnebex.rest_client;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API client for one base URL (Constants.baseUrl or Constants.baseUrlNewV1).
 */
public class RestClient {

    public static ApiInterface getApiClient(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers reach the views on the main thread, where they touch the UI.
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiInterface.class);
    }
}
