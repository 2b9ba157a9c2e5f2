/*
 * Retrofit GET call to newspaper.php that sends startrow as a query parameter and returns a list
 * of newspaper models.
 */
package com.zendadex.tamilnewspaper.tools;

import com.zendadex.tamilnewspaper.newspaper.NewsPaperNews_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NPaperApi {
    @GET("newspaper.php")
    Call<List<NewsPaperNews_Model>> getPapers(
            @Query("startrow") int startrow
    );

}
