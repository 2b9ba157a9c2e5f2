/*
 * Shows a three-column grid of newspapers fetched in one request through NPaperApi, and
 * pull-to-refresh repeats that request. onCreate sets up the action bar, a banner ad, and the
 * RecyclerView with an adapter over the shared latestlist, then calls load(0). The Retrofit
 * callback in load replaces the list contents, notifies the adapter, and hides the spinner and the
 * refresh indicator. An error status or a failure only logs, hides the indicators and shows a
 * toast, leaving the list as it was. Leaving through the up button or back plays a slide
 * transition.
 */
package com.zendadex.tamilnewspaper.newspaper;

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
import com.zendadex.tamilnewspaper.tools.NPaperApi;
import com.zendadex.tamilnewspaper.tools.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsPaperNews_Activity extends AppCompatActivity {




    /**
     * Prefix used on both error log lines in load.
     */
    String TAG = "MainActivity - ";

    RecyclerView recyclerView;
    /**
     * Backing list shared by reference with the adapter; it is changed in place and never
     * reassigned, so the adapter sees each change once notifyDataChanged runs.
     */
    List<NewsPaperNews_Model> latestlist;
    NewsPaperNews_ListAdapter adapter;


    Context context;


    //Retrofit
    NPaperApi api;
    private ProgressView progressBar;
    static boolean scroll_down;
    AdView adView;

    SwipeRefreshLayout mSwipeRefreshLayout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menunews_activity);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("News Papers");


        // Initializes the Mobile Ads SDK with the app id from resources before the first ad
        // request is built.
        MobileAds.initialize(this, getResources().getString(R.string.admob_appid));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);





        recyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressBar);
        // The spinner stays visible until the first load callback sets it to GONE, whether that
        // call succeeds, returns an error status or fails.
        progressBar.setVisibility(View.VISIBLE);

        latestlist = new ArrayList<>();
        // The adapter gets this same list instance, so the clear and addAll calls below change
        // what it shows.
        adapter = new NewsPaperNews_ListAdapter(this, latestlist);


        // Three items per row, laid out vertically and not reversed.
        GridLayoutManager manager = new GridLayoutManager( context,3 , LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        //Api init
        api = ServiceGenerator.createService(NPaperApi.class);
        // First load passes index 0 to getPapers.
        load(0);


        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing and notifying first empties the grid at once, so old rows don't
                        // linger while the new request runs; notifyDataChanged also resets the
                        // adapter's isLoading flag.
                        latestlist.clear();
                        adapter.notifyDataChanged();
                        // Keeps the refresh spinner showing until the load callback turns it off.
                        mSwipeRefreshLayout.setRefreshing(true);
                        load(0);
                        adapter.setMoreDataAvailable(true);

                    }
                }
        );

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);




    }


    /**
     * Fetches the list asynchronously; Retrofit on Android delivers the callback on the main
     * thread, so the list and views are touched directly inside it.
     */
    private void load(int index)
    {
        api.getPapers(index).enqueue(new Callback<List<NewsPaperNews_Model>>() {
            @Override
            public void onResponse(Call<List<NewsPaperNews_Model>> call, Response<List<NewsPaperNews_Model>> response) {
                if (response.isSuccessful())
                {
                    // Replaces rather than appends, so a refresh or a repeated load doesn't
                    // duplicate rows.
                    latestlist.clear();
                    latestlist.addAll(response.body());
                    adapter.notifyDataChanged();
                    // Only the pull-to-refresh path turns the indicator on; the first load from
                    // onCreate leaves it off.
                    if(mSwipeRefreshLayout.isRefreshing())
                    {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    // A non-2xx status logs its HTTP code, clears both indicators and leaves the
                    // current list untouched.
                    Log.e(TAG, " Response Error " + response.code());
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(NewsPaperNews_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<NewsPaperNews_Model>> call, Throwable t) {
                // A network or conversion failure gets the same cleanup as an error status.
                Log.e(TAG, " Response Error " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(NewsPaperNews_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
            }
        });

    }






    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up button goes through onBackPressed so it gets the same slide animation; the item
        // is then still passed to super.
        if (id == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide applies to this activity's exit.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);


    }
}
