/*
 * Checks the splash screen's first-run work: it saves the server's categories to the local
 * database, keeps existing choices in the TAB preferences, then starts the main screen exactly
 * once and finishes.
 */
package com.zendadex.tamilnewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.zendadex.tamilnewspaper.tabsforcategories.SqlHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppSetup {

    @Test
    public void storesTheCategoriesAndOpensTheMainScreenOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each value is the category id followed by yes or no; ids 1 and 3 are stored beforehand
        // so the test can show that existing choices survive.
        SharedPreferences tabs = context.getSharedPreferences("TAB", Context.MODE_PRIVATE);
        tabs.edit().putString("1", "1no").putString("3", "3yes").apply();

        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        until(splash::isFinishing);

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A second started intent would mean the main screen was opened twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // An id already stored keeps its choice; a new one takes the server's cat_enabled.
        assertEquals("1no", tabs.getString("1", null));
        assertEquals("2yes", tabs.getString("2", null));
        assertEquals("3yes", tabs.getString("3", null));
        Cursor cursor = new SqlHandler(context).selectQuery("SELECT CatId, CatName FROM PHONE_CONTACTS ORDER BY slno");
        // Each row appends its id, its name and a space, so the three categories give the expected
        // string, trailing space included.
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            rows.append(cursor.getString(0)).append(cursor.getString(1)).append(' ');
        }
        assertEquals("1Politics 2Cinema 3Sports ", rows.toString());
    }
}
