/*
 * Checks that each list screen and the splash screen handle a failed request, once with a server
 * that answers with errors and once with no server at all. assertFailureShown builds each given
 * screen in turn and triggers a refresh where one is wired. It then expects hidden spinners, an
 * empty list and the load_error toast.
 */
package com.zendadex.tamilnewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendadex.tamilnewspaper.newsneralai.NewsNeralai_Activity;
import com.zendadex.tamilnewspaper.newspaper.NewsPaperNews_Activity;
import com.zendadex.tamilnewspaper.ownerpost.OwnerPost_Activity;
import com.zendadex.tamilnewspaper.tabsforcategories.TabsCategories_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ErrorPathsTest extends AppSetup {

    /**
     * Each list screen, also after a pull to refresh, stops its spinners, keeps an empty list and
     * says so; Splash_Activity says so and goes on to the main screen.
     */
    @SafeVarargs
    static void assertFailureShown(Class<? extends Activity>... screens) throws Exception {
        for (Class<? extends Activity> screen : screens) {
            // Reset for each screen so the toast checked belongs to that screen.
            ShadowToast.reset();
            Activity list = Robolectric.buildActivity(screen).setup().get();
            SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout);
            // The refresh listener sits in a private field; it is null on a screen that sets none,
            // and then the refresh step is skipped.
            SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
            if (refresh != null) {
                refresh.onRefresh();
            }
            // settle rather than until: a failure leaves no state to wait for, so the looper just
            // runs for a while.
            settle();
            assertEquals(View.GONE, list.findViewById(R.id.progressBar).getVisibility());
            assertFalse(swipe.isRefreshing());
            assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            assertEquals(list.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        until(splash::isFinishing);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(splash.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorAnswerIsShown() throws Exception {
        // restoreData clears this property after the test.
        System.setProperty("newsapi.data", "stubs/missing.json");
        assertFailureShown(TabsCategories_Activity.class, NewsNeralai_Activity.class);
    }

    @Test
    public void noAnswerIsShown() throws Exception {
        // Stopping the shared server and dropping it makes every request fail; the next test's
        // startServer then starts a new one.
        server.stop(0);
        server = null;
        assertFailureShown(NewsPaperNews_Activity.class, OwnerPost_Activity.class);
    }
}
