/*
 * Declares a Retrofit GET call to post.php that returns a list of category models for the given
 * catid and startrow query parameters.
 */
package com.zendadex.tamilnewspaper.tools;

import com.zendadex.tamilnewspaper.catpages.CatFragment_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CatPagesApi {
    @GET("post.php")
    Call<List<CatFragment_Model>> getNews(
            @Query("catid") String catid,
            @Query("startrow") int startrow
    );
}
