/*
 * Tests the post viewer: its title line, its choice of player from the address, and the release of
 * the video player along the screen's lifecycle. start builds the viewer from an intent carrying
 * every extra a post sends, runs it through setup and returns the controller, so a test can pause,
 * resume or destroy it; open returns just the activity. The shared assertPlayerFollowsTheScreen
 * helper is also run by NewsNeralaiTest against its page screen.
 */
package com.zendadex.tamilnewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

public class VViewTest extends AppSetup {

    static ActivityController<VView_Activity> start(String title, String type, String url) {
        Intent post = new Intent().putExtra("NEWS_ID", "1").putExtra("NEWS_TITLE", title).putExtra("NEWS_IMG", "noimage")
                .putExtra("NEWS_FULLURL", url).putExtra("NEWS_TYPE", type).putExtra("NEWS_DATE", "17-12-2026 09:30")
                .putExtra("NEWS_USERNAME", "Kumar").putExtra("NEWS_SOURCE", "Chennai Daily");
        return Robolectric.buildActivity(VView_Activity.class, post).setup();
    }

    static VView_Activity open(String title, String type, String url) {
        return start(title, type, url).get();
    }

    @Test
    public void theTitleIsCutAt50AndOpensTheSource() {
        // This title is 57 characters long, so the screen keeps characters 0 to 49, ending in
        // "cit", and appends " (View Source)"; the 11-character short title is kept whole.
        String longTitle = "Chief minister opens the new metro line in the city today";
        VView_Activity post = open(longTitle, "news", "https://news.example/p3");
        TextView title = post.findViewById(R.id.tvtitle);
        assertEquals(longTitle.substring(0, 50) + " (View Source)", title.getText().toString());
        assertEquals("Short title (View Source)", ((TextView) open("Short title", "news", "x").findViewById(R.id.tvtitle)).getText().toString());

        // A title click opens the post's NEWS_FULLURL through a generic view intent.
        title.performClick();
        Intent source = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, source.getAction());
        assertEquals("https://news.example/p3", source.getDataString());
    }

    @Test
    public void aYoutubePostIsHandedToItsPlayer() {
        // A YouTube watch address makes the viewer finish at once and hand over. The YouTube
        // screen shows a WebView loading the embed address built from the v parameter, abc123XYZ
        // here.
        VView_Activity post = open("Interview", "video", "https://www.youtube.com/watch?v=abc123XYZ");
        assertTrue(post.isFinishing());
        Intent youtube = shadowOf(post).getNextStartedActivity();
        assertEquals(Yv_activity.class.getName(), youtube.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(Yv_activity.class, youtube).setup().get().findViewById(android.R.id.content);
        assertEquals("https://www.youtube.com/embed/abc123XYZ", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void streamsArePlayedAsHlsOrProgressiveFiles() throws Exception {
        // An .m3u8 address gets an HLS source and an .mp4 address a progressive one. The stub
        // player reports STATE_READY as soon as it is prepared and set to play, so the spinner is
        // expected to be gone right away.
        VView_Activity live = open("Live", "video", "http://api.example/live/p4.m3u8");
        assertTrue(live.videoSource instanceof HlsMediaSource);
        assertEquals(View.GONE, live.findViewById(R.id.progressbar).getVisibility());
        assertTrue(open("Metro", "video", "http://api.example/video/p3.mp4").videoSource instanceof ExtractorMediaSource);

        // A Facebook video page is first resolved through the server, so the source appears only
        // after that lookup returns and is built from the file address the server gave.
        VView_Activity facebook = open("Rally", "video", "https://www.facebook.com/news/videos/606/");
        until(() -> facebook.videoSource != null);
        assertEquals("http://api.example/video/fb606.mp4", ((ExtractorMediaSource) facebook.videoSource).uri.toString());
        assertEquals(View.GONE, facebook.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void aFailedFacebookLookupIsAskedOnce() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Replaces this path's reply with a 403 carrying a two-byte body and counts the requests,
        // so the test can show the viewer does not retry a failed lookup; finally removes the
        // handler even when an assertion fails.
        server.createContext("/api/v1.0/getfacebookvideo.php", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(403, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        try {
            open("Rally", "video", "https://www.facebook.com/news/videos/606/");
            settle();
            assertEquals(1, asked.get());
        } finally {
            server.removeContext("/api/v1.0/getfacebookvideo.php");
        }
    }

    /** Shared with NewsNeralaiTest: the player pauses with the screen, and a paused one is released at close. */
    public static void assertPlayerFollowsTheScreen(ActivityController<? extends Activity> screen) {
        // Reads a private field named exoplayer, so every screen passed in must keep its player
        // under that name.
        SimpleExoPlayer player = ReflectionHelpers.getField(screen.get(), "exoplayer");
        screen.pause();
        assertFalse(player.getPlayWhenReady());
        screen.resume();
        assertTrue(player.getPlayWhenReady());
        player.setPlayWhenReady(false);
        screen.pause().stop().destroy();
        // The stub player's release clears its source, so a null source shows the screen released
        // the player when destroyed.
        assertNull(ReflectionHelpers.getField(player, "source"));
    }

    @Test
    public void theVideoPausesWithTheScreenAndIsReleasedWhenItCloses() {
        assertPlayerFollowsTheScreen(start("Metro", "video", "http://api.example/video/p3.mp4"));
    }

    @Test
    public void fullScreenAndBackTakeTwoSteps() {
        VView_Activity post = open("Metro", "video", "http://api.example/video/p3.mp4");
        View buttons = post.findViewById(R.id.buttons1);
        post.findViewById(R.id.fullscreen).performClick();
        assertEquals(View.GONE, buttons.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, post.findViewById(R.id.framlayout).getLayoutParams().height);

        // The first back press only leaves full screen and brings the buttons back; the second one
        // finishes the screen.
        post.onBackPressed();
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertFalse(post.isFinishing());
        post.onBackPressed();
        assertTrue(post.isFinishing());
    }
}
