/*
 * Lists news-feed posts in a three-column grid, fetched through a Retrofit service built by
 * ServiceGenerator. onCreate sets up the banner ad, adapter and grid, then loads page 0. A
 * swipe-to-refresh empties the list, tells the adapter more data is available and loads page 0
 * again. A successful answer replaces the list contents wholesale and hides both loading
 * indicators; an HTTP error or network failure also hides them and shows the load-error toast.
 */
package com.zendadex.tamilnewspaper.newsneralai;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.rey.material.widget.ProgressView;
import com.zendadex.tamilnewspaper.R;
import com.zendadex.tamilnewspaper.tools.NewsNeralaiApi;
import com.zendadex.tamilnewspaper.tools.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsNeralai_Activity extends AppCompatActivity {


    String TAG = "MainActivity - ";
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressView progressBar;
    /**
     * The same list instance is given to the adapter, so it is only cleared and refilled, never
     * reassigned, and notifyDataChanged then redraws the grid.
     */
    List<NewsNeralai_Model> latestlist;
    RecyclerView recyclerView;
    AdView adView;
    NewsNeralai_ListAdapter adapter;
    Context context;
    static boolean scroll_down;
    NewsNeralaiApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menunews_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Tamil Seiyhigal Neralai");


        MobileAds.initialize(this, getResources().getString(R.string.admob_appid));
        AdRequest adRequest = new AdRequest.Builder().build();
        ((AdView) findViewById(R.id.adView)).loadAd(adRequest);

        recyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressBar);
        // The spinner stays until the first answer or failure comes back.
        progressBar.setVisibility(View.VISIBLE);
        latestlist = new ArrayList<>();

        adapter = new NewsNeralai_ListAdapter(this, latestlist);
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        api = ServiceGenerator.createService(NewsNeralaiApi.class);
        load(0);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing before the reload leaves the grid empty while the refresh
                        // spinner runs.
                        latestlist.clear();
                        adapter.notifyDataChanged();
                        mSwipeRefreshLayout.setRefreshing(true);
                        load(0);
                        adapter.setMoreDataAvailable(true);
                    }
                }
        );
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

    }

    /**
     * Retrofit's enqueue runs the request off the main thread and calls back on Android's main
     * thread, so the view updates in both callbacks happen on the UI thread.
     */
    private void load(int page) {
        api.getPosts(page).enqueue(new Callback<List<NewsNeralai_Model>>() {
            @Override
            public void onResponse(Call<List<NewsNeralai_Model>> call, Response<List<NewsNeralai_Model>> response) {
                if (response.isSuccessful()) {
                    // Page 0 is the whole list: an earlier answer still arriving is replaced too.
                    latestlist.clear();
                    latestlist.addAll(response.body());
                    adapter.notifyDataChanged();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);

                } else {
                    Log.e(TAG, " Response Error " + response.code());
                    // Both indicators are reset on failure as well, so neither keeps spinning
                    // after an error.
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(NewsNeralai_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<List<NewsNeralai_Model>> call, Throwable t) {
                Log.e(TAG, " Response Error " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(NewsNeralai_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }


}
