/*
 * Retrofit GET call to newsneralai.php that sends startrow as a query parameter and returns a list
 * of post models.
 */
package com.zendadex.tamilnewspaper.tools;

import com.zendadex.tamilnewspaper.newsneralai.NewsNeralai_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsNeralaiApi {
    @GET("newsneralai.php")
    Call<List<NewsNeralai_Model>> getPosts(
            @Query("startrow") int startrow
    );
}
