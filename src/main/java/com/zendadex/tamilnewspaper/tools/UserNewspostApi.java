/*
 * Retrofit GET call to ownerpost.php that returns a list of owner post models for the given userid
 * and startrow query parameters.
 */
package com.zendadex.tamilnewspaper.tools;

import com.zendadex.tamilnewspaper.ownerpost.OwnerPost_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserNewspostApi {
    @GET("ownerpost.php")
    Call<List<OwnerPost_Model>> getNews(
            @Query("userid") String userid,
            @Query("startrow") int startrow
    );
}
