/*
 * Retrofit GET call to categories.php that sends startrow as a query parameter and returns a list
 * of category tab models.
 */
package com.zendadex.tamilnewspaper.tools;

import com.zendadex.tamilnewspaper.tabsforcategories.TabsCategories_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TabsforcatApi {
        @GET("categories.php")
        Call<List<TabsCategories_Model>> getCategories(
                @Query("startrow") int startrow
        );
    }
