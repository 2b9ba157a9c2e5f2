package com.zendadex.tamilnewspaper.tools;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit APIs of this package against the news server, reading JSON with Gson.
 */
public class ServiceGenerator {

    private static final String BASE_URL = "http://api.example/api/v1.0/";

    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
