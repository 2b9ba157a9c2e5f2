/*
 * Fills the detail layout from the launching intent's extras, loading the image URL with Glide;
 * the notification slot classes extend it and reuse it unchanged.
 */
package com.zendadex.tamilnewspaper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows one post: its image, title, date and username, as given in the extras.
 */
public class MoreDetails_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moredetails);

        // The keys match the extras that CatFragment_ListAdapter puts when a non-video row is
        // tapped.
        Bundle extras = getIntent().getExtras();
        Glide.with(this).load(extras.getString("NEWS_IMG")).into((ImageView) findViewById(R.id.post_thumbnail));
        ((TextView) findViewById(R.id.news_title)).setText(extras.getString("NEWS_TITLE"));
        ((TextView) findViewById(R.id.news_date)).setText(extras.getString("NEWS_DATE"));
        ((TextView) findViewById(R.id.news_username)).setText(extras.getString("NEWS_USERNAME"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the reverse animation applies to this screen's finish.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
