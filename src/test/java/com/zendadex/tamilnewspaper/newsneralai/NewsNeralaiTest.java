/*
 * Tests the list of live posts and the page each one opens. It covers the extras a tap sends, the
 * age line (shown for the first post and hidden for the video at row 1), the hand-off of YouTube
 * addresses to their own player, and the player's pause and release, checked by VViewTest's shared
 * helper.
 */
package com.zendadex.tamilnewspaper.newsneralai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zendadex.tamilnewspaper.AppSetup;
import com.zendadex.tamilnewspaper.R;
import com.zendadex.tamilnewspaper.VViewTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsNeralaiTest extends AppSetup {

    /**
     * Builds a new list screen on every call, checks that it holds three posts and returns the
     * intent started by the tap at the given row, which callers then use to build the page screen.
     */
    static Intent tap(int position) throws Exception {
        NewsNeralai_Activity grid = Robolectric.buildActivity(NewsNeralai_Activity.class).setup().get();
        RecyclerView list = list(grid.getWindow().getDecorView());
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, position).performClick();
        return shadowOf(grid).getNextStartedActivity();
    }

    @Test
    public void aTapOpensThePostWithItsAge() throws Exception {
        Intent post = tap(0);
        assertEquals(NewsNeralaiPage_Activity.class.getName(), post.getComponent().getClassName());
        assertEquals("Morning headlines", post.getStringExtra("VIDEO_TITLE"));
        assertEquals("https://news.example/live/1", post.getStringExtra("POST_FULLURL"));
        NewsNeralaiPage_Activity page = Robolectric.buildActivity(NewsNeralaiPage_Activity.class, post).setup().get();
        TextView age = page.findViewById(R.id.news_date);
        assertEquals(View.VISIBLE, age.getVisibility());
        assertTrue(age.getText().length() > 0);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVideoDateHidesTheAgeAndYoutubeGoesToItsPlayer() throws Exception {
        // Row 1 is a playable video: its page hides the date line, and because the stub player
        // reports ready at once the spinner is gone too.
        NewsNeralaiPage_Activity live = Robolectric.buildActivity(NewsNeralaiPage_Activity.class, tap(1)).setup().get();
        assertEquals(View.GONE, live.findViewById(R.id.news_date).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.progressbar).getVisibility());

        // Row 2 is a YouTube video, so its page finishes and passes the embed address with id
        // def456UVW to the YouTube screen's WebView.
        NewsNeralaiPage_Activity debate = Robolectric.buildActivity(NewsNeralaiPage_Activity.class, tap(2)).setup().get();
        assertTrue(debate.isFinishing());
        Intent youtube = shadowOf(debate).getNextStartedActivity();
        assertEquals(YNewsNeralaiPage_activity.class.getName(), youtube.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(YNewsNeralaiPage_activity.class, youtube).setup().get().findViewById(android.R.id.content);
        assertEquals("https://www.youtube.com/embed/def456UVW", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void theVideoPausesWithThePageAndIsReleasedWhenItCloses() throws Exception {
        VViewTest.assertPlayerFollowsTheScreen(Robolectric.buildActivity(NewsNeralaiPage_Activity.class, tap(1)).setup());
    }
}
