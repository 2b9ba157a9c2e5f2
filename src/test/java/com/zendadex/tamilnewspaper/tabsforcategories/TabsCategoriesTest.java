/*
 * Tests the category chooser. A tap flips a category's follow label and its stored yes or no
 * choice, and going back restarts the main screen with only the followed categories as tabs. Each
 * row shows either the category image or, when there is none, the first letter of its name.
 */
package com.zendadex.tamilnewspaper.tabsforcategories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendadex.tamilnewspaper.AppSetup;
import com.zendadex.tamilnewspaper.MainActivity;
import com.zendadex.tamilnewspaper.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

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
        // Politics starts followed; one tap flips the label to the other text and stores "1no"
        // under id 1 in the TAB preferences.
        politics.performClick();
        assertEquals("வேணாம்", view(politics, R.id.text_follow).getText().toString());
        assertEquals("1no", categories.getSharedPreferences("TAB", Context.MODE_PRIVATE).getString("1", null));

        categories.onBackPressed();
        Intent main = shadowOf(categories).getNextStartedActivity();
        // Back starts the main screen with FLAG_ACTIVITY_CLEAR_TOP; building it from that intent
        // leaves one tab, Cinema, since Politics is no longer followed.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ViewPager tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get().findViewById(R.id.viewpager);
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals("Cinema", tabs.getAdapter().getPageTitle(0));
    }

    @Test
    public void aCategoryWithoutImageShowsItsFirstLetter() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/logo.png"));
        // Every request under /img/ gets the app's logo bytes, so a category with an image address
        // loads a real picture.
        server.createContext("/img/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        try {
            TabsCategories_Activity categories = Robolectric.buildActivity(TabsCategories_Activity.class).setup().get();
            RecyclerView list = list(categories.getWindow().getDecorView());
            // Row 0 has an image and hides its letter; rows 1 and 2 show the first character of
            // their names.
            assertEquals(View.GONE, view(row(list, 0), R.id.catimagetext).getVisibility());
            for (int i = 1; i < 3; i++) {
                TextView letter = view(row(list, i), R.id.catimagetext);
                assertEquals(View.VISIBLE, letter.getVisibility());
                assertEquals(view(row(list, i), R.id.cat_name).getText().subSequence(0, 1), letter.getText().toString());
            }

            // A recycled row that showed an image drops it for a category without one.
            ImageView image = row(list, 0).findViewById(R.id.catimage);
            until(() -> image.getDrawable() != null);
            // Binding position 1's category into position 0's holder imitates recycling. settle
            // gives any late image load time to land, so a null drawable means the old picture is
            // cleared and not restored afterwards.
            list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
            settle();
            assertNull(image.getDrawable());
        } finally {
            server.removeContext("/img/");
        }
    }
}
