package com.soltator.retrofit;

import android.util.Log;

import com.soltator.jsonModels.CompactVenuesResponse;

import app.injection.ApiConfig;
import app.network2.FoursquareAuthInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Foursquare venue search the scanned-at screen lists nearby venues from. The service is
 * reached under /foursquare/v2/ of the API server (ApiConfig), with the client credentials and
 * language FoursquareAuthInterceptor adds. The screen sets the shared instance before its
 * background loads read it.
 */
public class FourSquareAdapter {
    public static final String TAG = "FourSquareAdapter";

    /** The venue categories searched: food, nightlife, wine bars, wine shops, wineries, liquor stores. */
    public static final String[] categoryIds = {
            "4d4b7105d754a06374d81259",
            "4d4b7105d754a06376d81259",
            "4bf58dd8d48988d123941735",
            "4bf58dd8d48988d119951735",
            "4bf58dd8d48988d14b941735",
            "4bf58dd8d48988d186941735"
    };

    public static FourSquareAdapter instance;

    public final FoursquareService service;

    public interface FoursquareService {
        /** ll is "latitude,longitude"; categoryId a comma-separated list; a null query is left out. */
        @GET("venues/search")
        Call<CompactVenuesResponse> getVenues(@Query("ll") String ll, @Query("query") String query, @Query("categoryId") String categoryId);
    }

    /** logRequests writes each request's URL to the log. */
    public FourSquareAdapter(boolean logRequests) {
        OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(new FoursquareAuthInterceptor(this));
        if (logRequests) {
            client.addInterceptor(chain -> {
                Log.d(TAG, chain.request().url().toString());
                return chain.proceed(chain.request());
            });
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.getBaseUrl() + "/foursquare/v2/")
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(ApiConfig.gson))
                .build();
        service = retrofit.create(FoursquareService.class);
    }
}
