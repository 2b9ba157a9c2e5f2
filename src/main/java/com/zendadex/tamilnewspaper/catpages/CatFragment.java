/*
 * Shows the posts of one category in a list, fetched page by page from the news API by category id
 * and offset. onCreateView wires the list, adapter and refresh, then load(0) fetches the first
 * page. When the last row is bound, the adapter calls back, and loadMore appends the next page
 * behind a temporary progress row. The adapter reads latestlist directly, so each change here is
 * followed by a notify call. A pull to refresh empties the list and starts again from offset 0.
 */
package com.zendadex.tamilnewspaper.catpages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import android.view.ViewGroup;

import com.rey.material.widget.ProgressView;
import com.zendadex.tamilnewspaper.R;
import com.zendadex.tamilnewspaper.tools.CatPagesApi;
import com.zendadex.tamilnewspaper.tools.ServiceGenerator;
import com.zendadex.tamilnewspaper.tools.SpeedExtraCachingLayoutManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One category tab of MainActivity: the category's posts, with pull-to-refresh and load-more.
 */
public class CatFragment extends Fragment {

    String TAG = "CatFragment - ";

    RecyclerView recyclerView;
    List<CatFragment_Model> latestlist;
    CatFragment_ListAdapter adapter;

    //Retrofit
    CatPagesApi api;
    private ProgressView progressBar;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Category id taken from the arguments and sent with every page request.
     */
    private String CatId;

    /**
     * The id travels in the argument bundle, which the fragment manager keeps when it recreates
     * the fragment, so onCreateView reads it from there.
     */
    public static CatFragment newInstance(String CatId) {
        CatFragment fragment = new CatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CatId", CatId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ownerpost, container, false);
        CatId = getArguments().getString("CatId");

        recyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // The adapter keeps this same list object, so adds and clears made here show up there
        // after a notify.
        latestlist = new ArrayList<>();
        adapter = new CatFragment_ListAdapter(getActivity(), latestlist);

        adapter.setLoadMoreListener(new CatFragment_ListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posted because this callback comes from onBindViewHolder while RecyclerView is
                // laying out, and inserting the progress row is not allowed then; it waits for the
                // next message.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offset is the row count before the progress row is added: with 10
                        // posts shown, the next request asks from index 10.
                        int index = latestlist.size();
                        loadMore(index);
                    }
                });
            }
        });

        SpeedExtraCachingLayoutManager manager = new SpeedExtraCachingLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        //Api init
        api = ServiceGenerator.createService(CatPagesApi.class);
        load(0);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing first means a load-more still in flight finds its progress row
                        // gone and drops its page. load(0) then refills from the start, and
                        // further pages are allowed again.
                        latestlist.clear();
                        adapter.notifyDataChanged();
                        mSwipeRefreshLayout.setRefreshing(true);
                        load(0);
                        adapter.setMoreDataAvailable(true);
                    }
                }
        );
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        return view;
    }

    /**
     * Called only with offset 0; a successful answer replaces the whole list rather than adding to
     * it.
     */
    private void load(int index) {
        api.getNews(CatId, index).enqueue(new Callback<List<CatFragment_Model>>() {
            @Override
            public void onResponse(Call<List<CatFragment_Model>> call, Response<List<CatFragment_Model>> response) {
                if (response.isSuccessful()) {
                    latestlist.clear();
                    latestlist.addAll(response.body());
                    adapter.notifyDataChanged();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // The spinner is hidden on success and on both failure paths alike.
                    progressBar.setVisibility(View.GONE);
                } else {
                    Log.e(TAG, " Response Error " + response.code());
                    mSwipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                    // The list is left as it was, so after a failed first load or refresh it stays
                    // empty.
                    Toast.makeText(recyclerView.getContext(), R.string.load_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<CatFragment_Model>> call, Throwable t) {
                Log.e(TAG, " Response Error " + t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(recyclerView.getContext(), R.string.load_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadMore(int index) {
        //add loading progress view
        final CatFragment_Model loading = new CatFragment_Model("load");
        latestlist.add(loading);
        // Inserted as a single item so only the new last row is laid out.
        adapter.notifyItemInserted(latestlist.size() - 1);

        api.getNews(CatId, index).enqueue(new Callback<List<CatFragment_Model>>() {
            @Override
            public void onResponse(Call<List<CatFragment_Model>> call, Response<List<CatFragment_Model>> response) {
                if (response.isSuccessful()) {
                    //   remove progress view; a refresh meanwhile took it and the page is stale
                    if (!latestlist.remove(loading)) {
                        return;
                    }

                    // The new page goes after the existing rows; an empty page marks the end and
                    // stops further load-more calls until a refresh.
                    List<CatFragment_Model> result = response.body();
                    if (result.size() > 0) {
                        latestlist.addAll(result);
                    } else {//result size 0 means there is no more data available at server
                        adapter.setMoreDataAvailable(false);
                    }
                    // This also clears the adapter's loading flag, so reaching the end again can
                    // fetch the next page.
                    adapter.notifyDataChanged();
                } else {
                    Log.e(TAG, " Load More Response Error " + response.code());
                }
            }

            @Override
            public void onFailure(Call<List<CatFragment_Model>> call, Throwable t) {
                Log.e(TAG, " Load More Response Error " + t.getMessage());
            }
        });
    }
}
