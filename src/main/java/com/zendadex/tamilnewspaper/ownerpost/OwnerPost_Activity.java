/*
 * Lists one author's posts as a vertical, paged feed. The author id and display name come from the
 * launching intent's extras: the name becomes the title and the id goes with every getNews call.
 * load(0) replaces the list with the first page, and pull-to-refresh clears the list and does the
 * same. When the adapter binds the last row it calls onLoadMore, which appends a placeholder row
 * and requests the page that starts at the current list size. The adapter's isLoading and
 * isMoreDataAvailable flags, reset through notifyDataChanged and setMoreDataAvailable, control
 * when those page requests are made.
 */
package com.zendadex.tamilnewspaper.ownerpost;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.rey.material.widget.ProgressView;
import com.zendadex.tamilnewspaper.R;
import com.zendadex.tamilnewspaper.tools.ServiceGenerator;
import com.zendadex.tamilnewspaper.tools.SpeedExtraCachingLayoutManager;
import com.zendadex.tamilnewspaper.tools.UserNewspostApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OwnerPost_Activity extends AppCompatActivity {




    String TAG = "MainActivity - ";

    RecyclerView recyclerView;
    List<OwnerPost_Model> latestlist;
    OwnerPost_ListAdapter adapter;


    Context context;


    //Retrofit
    UserNewspostApi api;
    private ProgressView progressBar;
    static boolean scroll_down;



    SwipeRefreshLayout mSwipeRefreshLayout;

    private String author_id,NEWS_USERNAME;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ownerpost);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Without extras, author_id and NEWS_USERNAME both stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            author_id = bundle.getString("author_id");
            NEWS_USERNAME = bundle.getString("NEWS_USERNAME");

        }


        recyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // Set after the extras are read, since the title is the author's name taken from them.
        getSupportActionBar().setTitle(NEWS_USERNAME);

        latestlist = new ArrayList<>();
        adapter = new OwnerPost_ListAdapter(this, latestlist);

        adapter.setLoadMoreListener(new OwnerPost_ListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // onLoadMore runs inside onBindViewHolder, and RecyclerView rejects adapter
                // changes during a layout pass; posting defers the insert and notifyItemInserted
                // until that pass ends.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the number of rows held, read before the placeholder is
                        // added: with 20 rows loaded, the request uses index 20.
                        int index = latestlist.size() ;
                        loadMore(index);
                    }
                });

            }
        });

        SpeedExtraCachingLayoutManager manager = new SpeedExtraCachingLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        //Api init
        api = ServiceGenerator.createService(UserNewspostApi.class);
        load(0);


        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Empties the feed at once and resets isLoading before the fresh first
                        // page is requested.
                        latestlist.clear();
                        adapter.notifyDataChanged();
                        mSwipeRefreshLayout.setRefreshing(true);
                        load(0);
                        // Turns paging back on after an empty page switched it off.
                        adapter.setMoreDataAvailable(true);

                    }
                }
        );

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);




    }


    /**
     * Always replaces the whole list; it is called for the first page and for refresh, both with
     * index 0.
     */
    private void load(int index)
    {
        api.getNews(author_id,index).enqueue(new Callback<List<OwnerPost_Model>>() {
            @Override
            public void onResponse(Call<List<OwnerPost_Model>> call, Response<List<OwnerPost_Model>> response) {
                if (response.isSuccessful())
                {
                    // Replacing the list also drops any placeholder or appended pages from before.
                    latestlist.clear();
                    latestlist.addAll(response.body());
                    adapter.notifyDataChanged();
                    if(mSwipeRefreshLayout.isRefreshing())
                    {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    Log.e(TAG, " Response Error " + response.code());
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(OwnerPost_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<OwnerPost_Model>> call, Throwable t) {
                Log.e(TAG, " Response Error " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(OwnerPost_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Appends a placeholder, then requests the page at index. On success the placeholder is
     * removed and the page is appended, or paging stops if the page is empty. An error status or a
     * failure is only logged.
     */
    private void loadMore(int index) {
        //add loading progress view
        final OwnerPost_Model loading = new OwnerPost_Model("load");
        latestlist.add(loading);
        // With 20 rows, the placeholder lands at position 20 and the list grows to 21.
        adapter.notifyItemInserted(latestlist.size() - 1);

        api.getNews(author_id,index).enqueue(new Callback<List<OwnerPost_Model>>() {
            @Override
            public void onResponse(Call<List<OwnerPost_Model>> call, Response<List<OwnerPost_Model>> response) {
                if (response.isSuccessful()) {

                    //   remove progress view; a refresh meanwhile took it and the page is stale
                    if (!latestlist.remove(loading)) {
                        return;
                    }

                    List<OwnerPost_Model> result = response.body();
                    // A non-empty page goes after the rows already held, so the next offset again
                    // matches the list size.
                    if (result.size() > 0) {
                        //add loaded data
                        latestlist.addAll(result);
                    } else {//result size 0 means there is no more data available at server
                        adapter.setMoreDataAvailable(false);
                        //telling adapter to stop calling load more as no more server data available

                    }
                    // Clears isLoading, so binding the new last row can request the next page
                    // while more data is flagged.
                    adapter.notifyDataChanged();
                    //should call the custom adapter.notifyDataChanged here to get more data


                } else {
                    // Only the status code is recorded.
                    Log.e(TAG, " Load More Response Error " + response.code());
                }
            }

            @Override
            public void onFailure(Call<List<OwnerPost_Model>> call, Throwable t) {
                Log.e(TAG, " Load More Response Error " + t.getMessage());
            }
        });

    }






    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            // Returning true marks the item as handled, so super is not called for it.
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Slide transition applied as the activity closes.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);


    }
}
