/*
 * Drives the main screen through AppSetup's helpers. It checks the category tabs with their paging
 * and pull-to-refresh, the screens that a row, its author name and each menu item start, and how
 * the notifications menu switch decides whether a Firebase message posts anything. Every test
 * starts a fresh app and reads started intents from the activity's shadow. getNextStartedActivity
 * removes the intent it returns, so each check sees only the start caused by the action just
 * before it.
 */
package com.zendadex.tamilnewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zendadex.tamilnewspaper.newsneralai.NewsNeralai_Activity;
import com.zendadex.tamilnewspaper.newsnotifications.MyFirebaseMessagingService;
import com.zendadex.tamilnewspaper.newspaper.NewsPaperNews_Activity;
import com.zendadex.tamilnewspaper.ownerpost.OwnerPost_Activity;
import com.zendadex.tamilnewspaper.tabsforcategories.TabsCategories_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppSetup {

    /**
     * Reads a TextView's text inside a row or screen; the cast throws if the id names a view of
     * another type.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsListTheFollowedCategoriesPostsPageByPage() throws Exception {
        MainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Politics", pager.getAdapter().getPageTitle(0));
        assertEquals("Cinema", pager.getAdapter().getPageTitle(1));
        assertEquals("Music launch tonight", text(row(list(tab(main, 1)), 1), R.id.news_title));

        RecyclerView politics = list(tab(main, 0));
        assertEquals("Assembly passes the new budget", text(row(politics, 0), R.id.news_title));
        // Touching row 9 is what triggers loading more, and the wait ends only once the adapter
        // holds 12 posts, whose last one is then checked at row 11.
        row(politics, 9);
        until(() -> politics.getAdapter().getItemCount() == 12);
        assertEquals("Politics update 12", text(row(politics, 11), R.id.news_title));

        SwipeRefreshLayout swipe = tab(main, 0).findViewById(R.id.swipeRefreshLayout);
        // Calls the layout's private refresh listener directly, running the same callback a pull
        // gesture would without simulating touches; the reflected field name must match the
        // support library's.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        until(() -> !swipe.isRefreshing());
        // Paging again after the refresh must bring the list back to 12 with the same first post,
        // so a refresh restarts the list from its first page rather than appending to it or
        // duplicating it.
        row(politics, 9);
        settle();
        assertEquals(12, politics.getAdapter().getItemCount());
        assertEquals("Assembly passes the new budget", text(row(politics, 0), R.id.news_title));
    }

    @Test
    public void aRowOpensItsPostAndTheUsernameTheAuthorsPosts() throws Exception {
        MainActivity main = startApp();
        RecyclerView politics = list(tab(main, 0));

        // Row 2 is a video post, so it opens the player screen with the post's full address and
        // type as extras; row 1 opens the details screen instead.
        row(politics, 2).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VView_Activity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://api.example/video/p3.mp4", video.getStringExtra("NEWS_FULLURL"));
        assertEquals("video", video.getStringExtra("NEWS_TYPE"));

        row(politics, 1).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreDetails_Activity.class.getName(), details.getComponent().getClassName());
        // Building the details screen from the very intent the row sent proves that the row passes
        // the title, date and author name as extras the screen shows.
        View screen = Robolectric.buildActivity(MoreDetails_Activity.class, details).setup().get().getWindow().getDecorView();
        assertEquals("Ward councils meet on water supply", text(screen, R.id.news_title));
        assertEquals("03-12-2026 09:30", text(screen, R.id.news_date));
        assertEquals("Meena", text(screen, R.id.news_username));

        // A click on the author name inside the row must start the author's post list, not the
        // details screen, and pass the author id along with the name.
        row(politics, 1).findViewById(R.id.news_username).performClick();
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals(OwnerPost_Activity.class.getName(), author.getComponent().getClassName());
        assertEquals("102", author.getStringExtra("author_id"));
        assertEquals("Meena", author.getStringExtra("NEWS_USERNAME"));
    }

    @Test
    public void theMenuOpensTheOtherScreensAndSwitchesNotifications() throws Exception {
        MainActivity main = startApp();
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        int[] items = {R.id.newspapers, R.id.newsneralai, R.id.categories};
        Class<?>[] screens = {NewsPaperNews_Activity.class, NewsNeralai_Activity.class, TabsCategories_Activity.class};
        // items and screens are parallel arrays: the item at index i must start the screen at
        // index i.
        for (int i = 0; i < items.length; i++) {
            main.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The first selection turns notifications off, so a message carrying all seven post keys
        // must post nothing; selecting again turns them back on and the same message posts exactly
        // one. The service is built apart from the activity, so it must see the setting the
        // activity changed.
        main.onOptionsItemSelected(menu.findItem(R.id.notifications));
        assertFalse(menu.findItem(R.id.notifications).isChecked());
        Bundle data = new Bundle();
        for (String key : "NEWS_ID NEWS_TITLE NEWS_IMG NEWS_DATE NEWS_USERNAME NEWS_TYPE NEWS_FULLURL".split(" ")) {
            data.putString(key, "1");
        }
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());

        main.onOptionsItemSelected(menu.findItem(R.id.notifications));
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(1, shadowOf(notifications).size());
    }
}
