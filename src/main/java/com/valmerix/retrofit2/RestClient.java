/*
 * Builds the Retrofit service that ApiInterface describes, with Gson converting bodies.
 */
package com.valmerix.retrofit2;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * A new service on each call, at the base URL that the system property api.base.url sets.
     */
    public static ApiInterface getNewApiInterface() {
        // The property is read on every call, so setting it before a request redirects that
        // request. Retrofit rejects a base URL that does not end with a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }
}
