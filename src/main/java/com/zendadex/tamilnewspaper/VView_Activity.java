/*
 * Shows one news item handed over in intent extras: its logo, a title that opens the source in a
 * Custom Tab, a relative date and, for video items, an ExoPlayer view. Video URLs are routed by
 * their text. YouTube links go to Yv_activity, Facebook links are first resolved to a stream URL
 * through a backend JSON request, and the rest play directly in hdplayer. The visibility of
 * buttons1 doubles as the full-screen flag, kept in step by the full-screen button, rotation and
 * back press. The lifecycle methods pause, resume and release the shared player and stop the
 * request queue.
 */
package com.zendadex.tamilnewspaper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONException;
import org.json.JSONObject;

public class VView_Activity extends AppCompatActivity {

    /**
     * One player per activity, created by hdplayer. It stays null for non-video items and until a
     * Facebook lookup succeeds, which the lifecycle methods check.
     */
    private SimpleExoPlayer exoplayer;
    private PlayerView exoplayerview;
    private ImageView fullscreen;
    private ImageButton exo_pause;
    /**
     * Copied from the intent extras in onCreate; VIDEO_URL is filled only after the Facebook
     * lookup succeeds.
     */
    private String NEWS_ID, NEWS_TITLE, NEWS_IMG, NEWS_FULLURL, NEWS_TYPE, NEWS_DATE, NEWS_USERNAME, NEWS_SOURCE, VIDEO_URL;
    View framlayout, lin1, buttons1;
    /**
     * Assigned only in getfacebookvideourl, so it stays null for other items; onDestroy checks for
     * that.
     */
    RequestQueue requestQueue;
    private static final String TAG = "VView_Activity";
    private TextView tvtitle;
    private ImageView tvlogo;
    private RelativeTimeTextView news_date;
    private ProgressBar progressbar;
    private View exo_controller_placeholder;
    private Uri streamUri;
    AdView adView;
    CustomTabsIntent.Builder intentBuilder;
    CustomTabsIntent customTabsIntent;
    /**
     * Target of the title link, chosen at click time.
     */
    String NEWS_FULLURL2;
    MediaSource videoSource;
    /**
     * Set by onPause when it stops a playing video, and cleared by onResume after restarting it,
     * so a video the user paused stays paused.
     */
    boolean playOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vview);

        // Loads one banner into adView, which is hidden whenever the player goes full screen.
        MobileAds.initialize(this, getResources().getString(R.string.admob_appid));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        exoplayerview = findViewById(R.id.player);
        fullscreen = findViewById(R.id.fullscreen);
        exo_pause = findViewById(R.id.exo_pause);
        framlayout = findViewById(R.id.framlayout);
        lin1 = findViewById(R.id.lin1);
        buttons1 = findViewById(R.id.buttons1);
        tvtitle = findViewById(R.id.tvtitle);
        tvlogo = findViewById(R.id.tvlogo);
        progressbar = findViewById(R.id.progressbar);
        exo_controller_placeholder = findViewById(R.id.exo_controller_placeholder);
        news_date = findViewById(R.id.news_date);

        // Every extra is read without checks, and NEWS_TITLE, NEWS_DATE, NEWS_TYPE and
        // NEWS_FULLURL are dereferenced below, so callers must supply all of them.
        Bundle extras = getIntent().getExtras();
        NEWS_ID = extras.getString("NEWS_ID");
        NEWS_TITLE = extras.getString("NEWS_TITLE");
        NEWS_IMG = extras.getString("NEWS_IMG");
        NEWS_FULLURL = extras.getString("NEWS_FULLURL");
        NEWS_TYPE = extras.getString("NEWS_TYPE");
        NEWS_DATE = extras.getString("NEWS_DATE");
        NEWS_USERNAME = extras.getString("NEWS_USERNAME");
        NEWS_SOURCE = extras.getString("NEWS_SOURCE");

        // Hidden until NEWS_TYPE shows the item is a video.
        exoplayerview.setVisibility(View.GONE);

        Log.e(TAG, NEWS_FULLURL);

        Glide.with(this).load(NEWS_IMG).into(tvlogo);
        // Titles of 50 characters or more are cut before the link label. A 60-character title
        // keeps its first 50 characters, while a title of exactly 50 keeps 49 because of the
        // length minus one.
        if (NEWS_TITLE.length() >= 50) {
            String TRUNCATE_STRING = NEWS_TITLE.substring(0, Math.min(50, NEWS_TITLE.length() - 1));
            tvtitle.setText(NEWS_TITLE + "( View Source )");
            tvtitle.setText(Html.fromHtml(TRUNCATE_STRING + "<font color='#0000EE'> (View Source)</font>"));
        } else {

            // The label is colored through an HTML font tag, so the title text itself is parsed as
            // HTML too.
            tvtitle.setText(Html.fromHtml(NEWS_TITLE + "<font color='#0000EE'> (View Source)</font>"));
        }

        Log.e("NEWS_DATE", NEWS_DATE);

        // The date string "video" marks items without a real date, so the relative-time view is
        // hidden instead of showing it.
        if (NEWS_DATE.equals("video")) {
            news_date.setVisibility(View.GONE);
        } else {
            news_date.setVisibility(View.VISIBLE);
            news_date.setText(NEWS_DATE);
        }

        // The placeholder stays hidden until the player is tapped or reports an error.
        exo_controller_placeholder.setVisibility(View.GONE);
        exoplayerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP shows the placeholder and is reported as handled; every other
                // event returns false and falls through to the view's own handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    exo_controller_placeholder.setVisibility(View.VISIBLE);
                    return true;
                }


                return false;
            }
        });

        // Builds one Custom Tabs intent in the primary color, reused for every title click.
        intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        intentBuilder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        customTabsIntent = intentBuilder.build();

        tvtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One title is sent to a fixed home page instead of the item's own URL; all others
                // open NEWS_FULLURL.
                if (NEWS_TITLE.equals("Thanthi TV")) {
                    NEWS_FULLURL2 = "https://www.thanthitv.com/";
                } else {
                    NEWS_FULLURL2 = NEWS_FULLURL;
                }
                customTabsIntent.launchUrl(VView_Activity.this, Uri.parse(NEWS_FULLURL2));
            }
        });


        // Order matters: a URL containing both markers is treated as Facebook. The YouTube branch
        // hands the title, image and URL to Yv_activity and finishes this activity right away.
        if (NEWS_TYPE.equals("video")) {
            exoplayerview.setVisibility(View.VISIBLE);
            if (NEWS_FULLURL.contains("facebook.com")) {
                getfacebookvideourl(NEWS_FULLURL);
            } else if (NEWS_FULLURL.contains("youtube")) {
                startActivity(new Intent(VView_Activity.this, Yv_activity.class).putExtra("NEWS_TITLE", NEWS_TITLE).
                        putExtra("NEWS_IMG", NEWS_IMG)
                        .putExtra("VIDEO_URL", NEWS_FULLURL));
                finish();
            } else {
                // Any other video URL, HLS or a single file, goes straight to the player.
                hdplayer(NEWS_FULLURL);
            }
        }
        // Toggles full screen with buttons1 visibility as the state. Visible means normal, so the
        // click hides buttons1 and the ad and lets framlayout fill its parent. Otherwise it
        // restores a 230 dp frame, 460 px on a screen of density 2.
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttons1.getVisibility() == View.VISIBLE) {
                    buttons1.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    framlayout.setLayoutParams(layoutParams);
                    fullscreen.setBackgroundResource(R.drawable.ic_normalscreen);

                } else {//its full screen
                    buttons1.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.VISIBLE);
                    int frameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, getResources().getDisplayMetrics());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
                    framlayout.setLayoutParams(layoutParams);
                    fullscreen.setBackgroundResource(R.drawable.ic_fullscreen);

                }


            }
        });


    }

    /**
     * Handles rotation without recreating the activity. Landscape forces full screen and portrait
     * forces the 230 dp frame. Each branch installs a fresh click listener with the same toggle as
     * in onCreate, replacing the earlier one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen for landscape and portrait

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            buttons1.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            framlayout.setLayoutParams(layoutParams);

            fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttons1.getVisibility() == View.VISIBLE) {
                        buttons1.setVisibility(View.GONE);
                        adView.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        framlayout.setLayoutParams(layoutParams);
                        fullscreen.setBackgroundResource(R.drawable.ic_normalscreen);

                    } else {//its full screen
                        buttons1.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.VISIBLE);
                        int frameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, getResources().getDisplayMetrics());
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
                        framlayout.setLayoutParams(layoutParams);
                        fullscreen.setBackgroundResource(R.drawable.ic_fullscreen);

                    }

                }
            });
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            buttons1.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
            int frameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
            framlayout.setLayoutParams(layoutParams);
            fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttons1.getVisibility() == View.VISIBLE) {
                        buttons1.setVisibility(View.GONE);
                        adView.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        framlayout.setLayoutParams(layoutParams);
                        fullscreen.setBackgroundResource(R.drawable.ic_normalscreen);

                    } else {//its full screen
                        buttons1.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.VISIBLE);
                        int frameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, getResources().getDisplayMetrics());
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
                        framlayout.setLayoutParams(layoutParams);
                        fullscreen.setBackgroundResource(R.drawable.ic_fullscreen);

                    }

                }
            });
        }
    }

    /**
     * Creates a new ExoPlayer with adaptive track selection, attaches it to exoplayerview, shows
     * the progress bar until playback starts and asks to play once prepared. It is called from
     * onCreate for direct links, or from the Facebook response with the resolved URL.
     */
    private void hdplayer(String url) {
        progressbar.setVisibility(View.VISIBLE);
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        exoplayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));
        exoplayerview.setPlayer(exoplayer);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                getString(R.string.app_name)), (DefaultBandwidthMeter) bandwidthMeter);

        // A URL containing m3u8 is treated as an HLS playlist; other URLs go through the extractor
        // source used for single media files.
        if (url.contains("m3u8")) {
            videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        } else {
            videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        }
        exoplayer.prepare(videoSource);

        exoplayer.addListener(new Player.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v("isLoading", "Listener-onLoadingChanged...");

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v("playWhenReady", "Listener-onPlayerStateChanged...");

                // STATE_IDLE and buffering fall through with no action.
                switch (playbackState) {

                    // The spinner is hidden only when the player is ready and set to play, so a
                    // ready but paused player keeps it showing.
                    case Player.STATE_READY:
                        // media prepared and playing
                        if (exoplayer.getPlayWhenReady()) {
                            progressbar.setVisibility(View.GONE);
                        }


                        break;
                    // At the end, playback stops and seeks to position 0 of window 0, so the next
                    // play starts from the beginning instead of ending again at once.
                    case Player.STATE_ENDED:
                        exoplayer.setPlayWhenReady(false);

                        exoplayer.seekTo(0, 0);
                        break;
                    case Player.STATE_IDLE:

                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            // Shows the placeholder view on any playback error; nothing else changes.
            @Override
            public void onPlayerError(ExoPlaybackException error) {

                exo_controller_placeholder.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

        // Asks for playback as soon as the source is ready; the progress bar hides in STATE_READY.
        exoplayer.setPlayWhenReady(true);

    }

    /**
     * Sends the post URL, percent-encoded, as a query parameter to a backend that answers with
     * JSON, and passes its fvideourl field to hdplayer. A parse failure or a network error shows
     * the load_error toast instead, and no player is created.
     */
    private void getfacebookvideourl(String videourl) {
        Log.e(TAG, videourl);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                ("http://api.example/api/v1.0/getfacebookvideo.php?fvideoid=" + Uri.encode(videourl), null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            VIDEO_URL = response.getString("fvideourl");

                            Log.e(TAG, VIDEO_URL);
                            hdplayer(VIDEO_URL);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(VView_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        Toast.makeText(VView_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
                    }
                });
        // Stored in the field so that onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        // A 50000 ms timeout, a retry count of 0 and a retry method that rethrows mean the first
        // timeout or failure goes straight to the error listener with no second attempt.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                Log.e(TAG, "VolleyError");
                throw error;
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * In full screen (buttons1 hidden), back leaves full screen instead of closing: it locks
     * portrait and restores buttons1, the ad and the 230 dp frame. Otherwise it releases the
     * player if it is set to play, then finishes with a slide animation.
     */
    @Override
    public void onBackPressed() {
        if (buttons1.getVisibility() != View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //set not full screen
            buttons1.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
            int frameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
            framlayout.setLayoutParams(layoutParams);
            fullscreen.setBackgroundResource(R.drawable.ic_fullscreen);

        } else {
            if (exoplayer != null && !exoplayer.equals("null")) {
                if (exoplayer.getPlayWhenReady()) {
                    exoplayer.release();
                }
            }
            this.finish();
            overridePendingTransition (R.anim.left_to_right, R.anim.right_to_left);
        }

    }

    /**
     * Keeps the screen on while the activity is visible. The player restarts only if onPause
     * paused it, and playOnResume is set only when exoplayer exists, so a player is there for the
     * call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (playOnResume) {
            playOnResume = false;
            exoplayer.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        // Pauses a playing video; onResume plays it again and onDestroy releases the player.
        if (exoplayer != null && !exoplayer.equals("null")) {
            // Only a video that was set to play is paused and marked, so one the user paused stays
            // paused after resume.
            if (exoplayer.getPlayWhenReady()) {
                exoplayer.setPlayWhenReady(false);
                playOnResume = true;
            }
        }
        super.onPause();
        // Lets the screen turn off again once the activity is no longer in front.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Releases the player if one was created, and stops the Facebook lookup queue when it exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exoplayer != null && !exoplayer.equals("null")) {
            exoplayer.release();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }


}
