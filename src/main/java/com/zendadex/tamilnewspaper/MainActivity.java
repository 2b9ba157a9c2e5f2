/*
 * Builds the main screen's tabs from the stored category rows, skipping the ones switched off, and
 * sends menu taps to the other screens or to the notification setting. onCreate fills catIds and
 * catNames in step, one entry per shown tab. The pager adapter reads both lists at the same
 * position, so they must stay the same length. The notification item's check state mirrors the
 * NOTIFICATION preference when the menu is built and after each tap.
 */
package com.zendadex.tamilnewspaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.zendadex.tamilnewspaper.catpages.CatFragment;
import com.zendadex.tamilnewspaper.newsneralai.NewsNeralai_Activity;
import com.zendadex.tamilnewspaper.newspaper.NewsPaperNews_Activity;
import com.zendadex.tamilnewspaper.tabsforcategories.SqlHandler;
import com.zendadex.tamilnewspaper.tabsforcategories.TabsCategories_Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per followed category, in the order Splash_Activity stored them; the menu opens the
 * other screens and switches notifications on or off.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Ids of the shown tabs, in query order; index i matches catNames at i and pager position i.
     */
    List<String> catIds = new ArrayList<>();
    List<String> catNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences sharedPreferences = getSharedPreferences("TAB", MODE_PRIVATE);
        // Rows come back in slno order, which sets the tab order; the cursor is closed once every
        // row has been read.
        Cursor cursor = new SqlHandler(this).selectQuery("SELECT * FROM PHONE_CONTACTS ORDER BY slno");
        while (cursor.moveToNext()) {
            // For CatId "5", nothing stored gives "5yes" and the tab is shown; a stored "5no"
            // holds no "yes", so the category is skipped.
            String CAT_ID = cursor.getString(cursor.getColumnIndex("CatId"));
            // Same stored value as TabsCategories_ListAdapter: id plus "yes" or "no", defaulting
            // to "yes".
            if (sharedPreferences.getString(CAT_ID, CAT_ID + "yes").contains("yes")) {
                catIds.add(CAT_ID);
                catNames.add(cursor.getString(cursor.getColumnIndex("CatName")));
            }
        }
        cursor.close();

        ViewPager viewPager = findViewById(R.id.viewpager);
        // FragmentStatePagerAdapter builds each CatFragment from the category id when it is
        // needed; the tab title comes from catNames at the same position.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return CatFragment.newInstance(catIds.get(position));
            }

            @Override
            public int getCount() {
                return catIds.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return catNames.get(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // MyFirebaseMessagingService reads this setting; unset counts as "true".
        menu.findItem(R.id.notifications).setChecked(getSharedPreferences("NOTIFICATION", MODE_PRIVATE)
                .getString("NOTIFICATION", "true").equals("true"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.newspapers:
                open(NewsPaperNews_Activity.class);
                return true;
            case R.id.newsneralai:
                open(NewsNeralai_Activity.class);
                return true;
            case R.id.categories:
                open(TabsCategories_Activity.class);
                return true;
            case R.id.notifications:
                // The new check state is stored as the string "true" or "false": tapping a checked
                // item unchecks it and stores "false".
                item.setChecked(!item.isChecked());
                SharedPreferences.Editor editor = getSharedPreferences("NOTIFICATION", MODE_PRIVATE).edit();
                editor.putString("NOTIFICATION", String.valueOf(item.isChecked()));
                // apply saves in the background; the menu already shows the new state.
                editor.apply();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        // Called right after startActivity so the enter and exit animations replace the default
        // transition for this launch.
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
