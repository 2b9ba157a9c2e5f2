package com.zendadex.tamilnewspaper.ownerpost;

import static com.zendadex.tamilnewspaper.AppSetup.list;
import static com.zendadex.tamilnewspaper.AppSetup.row;
import static com.zendadex.tamilnewspaper.AppSetup.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zendadex.tamilnewspaper.AppSetup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OwnerPostTest extends AppSetup {

    @Test
    public void listsOneAuthorsPostsAndStopsAtAnEmptyPage() throws Exception {
        Intent author = new Intent().putExtra("author_id", "101").putExtra("NEWS_USERNAME", "Kumar");
        OwnerPost_Activity posts = Robolectric.buildActivity(OwnerPost_Activity.class, author).setup().get();
        assertEquals("Kumar", posts.getSupportActionBar().getTitle());
        RecyclerView list = list(posts.getWindow().getDecorView());
        OwnerPost_ListAdapter adapter = (OwnerPost_ListAdapter) list.getAdapter();
        row(list, 9);
        until(() -> adapter.getItemCount() == 11);
        row(list, 10);
        until(() -> !adapter.isMoreDataAvailable);
        assertEquals(11, adapter.getItemCount());
        for (OwnerPost_Model post : adapter.latestlist) {
            assertEquals("Kumar", post.news_username);
        }
    }
}
