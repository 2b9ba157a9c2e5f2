/*
 * Shows a vertical, scrollable list of categories fetched from a remote API. onCreate wires the
 * layout and gives the adapter the same list object that the network callback later fills. It then
 * builds the Retrofit service and calls load(0). Success appends the rows and refreshes the
 * adapter, and both success and failure hide the progress view. The Up arrow and the back key both
 * lead to MainActivity with a custom transition.
 */
package com.zendadex.tamilnewspaper.tabsforcategories;

import android.content.Intent;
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
import com.zendadex.tamilnewspaper.MainActivity;
import com.zendadex.tamilnewspaper.R;
import com.zendadex.tamilnewspaper.tools.ServiceGenerator;
import com.zendadex.tamilnewspaper.tools.SpeedExtraCachingLayoutManager;
import com.zendadex.tamilnewspaper.tools.TabsforcatApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class TabsCategories_Activity extends AppCompatActivity {

    /**
     * Shared by reference with the adapter, so rows appear by mutating this list and then
     * notifying the adapter; assigning a new list would leave the adapter showing the old one.
     */
    List<TabsCategories_Model> latestlist;
    TabsCategories_ListAdapter adapter;
    String TAG = "MainActivity - ";
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressView progressBar;
    TabsforcatApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabscategories);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        latestlist = new ArrayList<>();
        adapter = new TabsCategories_ListAdapter(TabsCategories_Activity.this, latestlist);
        SpeedExtraCachingLayoutManager mLayoutManager = new SpeedExtraCachingLayoutManager(TabsCategories_Activity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // Must be assigned before load runs, because load calls straight into this service.
        api = ServiceGenerator.createService(TabsforcatApi.class);
        // Offset 0 requests the first batch; the spinner stays up until the answer arrives.
        load(0);

    }

    private void load(int offset) {
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the view changes inside them happen on the UI thread.
        api.getCategories(offset).enqueue(new Callback<List<TabsCategories_Model>>() {
            @Override
            public void onResponse(Call<List<TabsCategories_Model>> call, Response<List<TabsCategories_Model>> response) {
                if (response.isSuccessful()) {
                    // Rows are appended, not replaced, so a later call with a higher offset would
                    // extend the existing list.
                    latestlist.addAll(response.body());
                    // Besides refreshing the rows, this clears the adapter's loading flag so it
                    // may request more when the last row binds again.
                    adapter.notifyDataChanged();
                    progressBar.setVisibility(View.GONE);
                } else {
                    // On an HTTP error or a network failure the spinner goes and the user is told;
                    // nothing retries.
                    Log.e(TAG, " Response Error " + response.code());
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(TabsCategories_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<TabsCategories_Model>> call, Throwable t) {
                Log.e(TAG, " Response Error " + t.getMessage());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(TabsCategories_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The Up arrow goes through the same path as the hardware back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in this task is reused and every
        // activity above it is closed, rather than a new copy being stacked on top.
        Intent in = new Intent(getBaseContext(), MainActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        // Replaces the default animation for this switch, and it has to follow startActivity to
        // apply to it.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

}
