package com.zendadex.tamilnewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendadex.tamilnewspaper.newspaper.NewsPaperNews_Activity;
import com.zendadex.tamilnewspaper.tabsforcategories.TabsCategories_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ErrorPathsTest extends AppSetup {

    /** A list screen keeps its spinner and an empty list; Splash_Activity stays. */
    static void assertNothingLoads(Class<? extends Activity> screen) throws Exception {
        Activity list = Robolectric.buildActivity(screen).setup().get();
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anErrorAnswerLoadsNothing() throws Exception {
        System.setProperty("newsapi.data", "stubs/missing.json");
        assertNothingLoads(TabsCategories_Activity.class);
    }

    @Test
    public void noAnswerLoadsNothing() throws Exception {
        server.stop(0);
        server = null;
        assertNothingLoads(NewsPaperNews_Activity.class);
    }
}
