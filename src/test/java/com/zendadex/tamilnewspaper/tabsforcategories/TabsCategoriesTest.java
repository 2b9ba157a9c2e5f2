package com.zendadex.tamilnewspaper.tabsforcategories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendadex.tamilnewspaper.AppSetup;
import com.zendadex.tamilnewspaper.MainActivity;
import com.zendadex.tamilnewspaper.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabsCategoriesTest extends AppSetup {

    static TextView view(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void aTapFlipsFollowAndBackShowsTheTabsWithoutIt() throws Exception {
        startApp();
        TabsCategories_Activity categories = Robolectric.buildActivity(TabsCategories_Activity.class).setup().get();
        View politics = row(list(categories.getWindow().getDecorView()), 0);
        assertEquals("வேண்டும்", view(politics, R.id.text_follow).getText().toString());
        politics.performClick();
        assertEquals("வேணாம்", view(politics, R.id.text_follow).getText().toString());
        assertEquals("1no", categories.getSharedPreferences("TAB", Context.MODE_PRIVATE).getString("1", null));

        categories.onBackPressed();
        Intent main = shadowOf(categories).getNextStartedActivity();
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ViewPager tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get().findViewById(R.id.viewpager);
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals("Cinema", tabs.getAdapter().getPageTitle(0));
    }

    @Test
    public void aCategoryWithoutImageShowsItsFirstLetter() throws Exception {
        TabsCategories_Activity categories = Robolectric.buildActivity(TabsCategories_Activity.class).setup().get();
        RecyclerView list = list(categories.getWindow().getDecorView());
        assertEquals(View.GONE, view(row(list, 0), R.id.catimagetext).getVisibility());
        for (int i = 1; i < 3; i++) {
            TextView letter = view(row(list, i), R.id.catimagetext);
            assertEquals(View.VISIBLE, letter.getVisibility());
            assertEquals(view(row(list, i), R.id.cat_name).getText().subSequence(0, 1), letter.getText().toString());
        }
    }
}
