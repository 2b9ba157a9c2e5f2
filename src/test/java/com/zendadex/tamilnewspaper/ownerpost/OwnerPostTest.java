/*
 * Tests the screen listing one author's posts: its paging, which stops once the server sends an
 * empty page, and a pull-to-refresh made while the next page is still loading. The second test
 * holds the server's page request until the refresh has begun, so the late page and the refresh
 * race in a known order.
 */
package com.zendadex.tamilnewspaper.ownerpost;

import static com.zendadex.tamilnewspaper.AppSetup.list;
import static com.zendadex.tamilnewspaper.AppSetup.row;
import static com.zendadex.tamilnewspaper.AppSetup.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.zendadex.tamilnewspaper.AppSetup;
import com.zendadex.tamilnewspaper.R;

import example.api.NewsApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OwnerPostTest extends AppSetup {

    @Test
    public void listsOneAuthorsPostsAndStopsAtAnEmptyPage() throws Exception {
        Intent author = new Intent().putExtra("author_id", "101").putExtra("NEWS_USERNAME", "Kumar");
        OwnerPost_Activity posts = Robolectric.buildActivity(OwnerPost_Activity.class, author).setup().get();
        assertEquals("Kumar", posts.getSupportActionBar().getTitle());
        RecyclerView list = list(posts.getWindow().getDecorView());
        OwnerPost_ListAdapter adapter = (OwnerPost_ListAdapter) list.getAdapter();
        // Touching row 9 loads the next page, a single post here, giving 11. Touching row 10 then
        // asks again, and the empty reply must clear isMoreDataAvailable without adding rows.
        row(list, 9);
        until(() -> adapter.getItemCount() == 11);
        row(list, 10);
        until(() -> !adapter.isMoreDataAvailable);
        assertEquals(11, adapter.getItemCount());
        // Every post must belong to the author whose id was sent.
        for (OwnerPost_Model post : adapter.latestlist) {
            assertEquals("Kumar", post.news_username);
        }
    }

    @Test
    public void aRefreshDuringLoadMoreKeepsTheFirstPage() throws Exception {
        CountDownLatch refreshed = new CountDownLatch(1);
        // Requests for the second page, startrow=10, wait up to five seconds on the latch before
        // the normal reply. This keeps that load in flight while the refresh starts; other
        // requests are answered at once.
        server.createContext("/api/v1.0/ownerpost.php", exchange -> {
            try {
                if (exchange.getRequestURI().getQuery().contains("startrow=10")) {
                    refreshed.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                // The handler may throw only IOException, so an interruption is wrapped in one.
                throw new IOException(e);
            }
            NewsApiServer.handle(exchange);
        });
        try {
            Intent author = new Intent().putExtra("author_id", "101");
            OwnerPost_Activity posts = Robolectric.buildActivity(OwnerPost_Activity.class, author).setup().get();
            RecyclerView list = list(posts.getWindow().getDecorView());
            OwnerPost_ListAdapter adapter = (OwnerPost_ListAdapter) list.getAdapter();
            List<String> firstPage = new ArrayList<>();
            for (OwnerPost_Model post : adapter.latestlist) {
                firstPage.add(post.news_id);
            }
            row(list, 9);
            // Running the main looper lets the adapter show its load placeholder at index 10 while
            // the page request is held.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("load", adapter.latestlist.get(10).type);

            SwipeRefreshLayout swipe = posts.findViewById(R.id.swipeRefreshLayout);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            // The held page is released only after the refresh has started, so its reply arrives
            // during or after the refresh.
            refreshed.countDown();
            until(() -> !swipe.isRefreshing());
            settle();
            // The first ten ids must match those taken before paging, so the late second page must
            // not displace the refreshed first page.
            for (int i = 0; i < 10; i++) {
                assertEquals(firstPage.get(i), adapter.latestlist.get(i).news_id);
            }
        } finally {
            server.removeContext("/api/v1.0/ownerpost.php");
        }
    }
}
