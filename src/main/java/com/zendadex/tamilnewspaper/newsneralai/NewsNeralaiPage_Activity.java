/*
 * Shows one news or video post passed in through intent extras: a title that opens the post's page
 * in a Custom Tab, a logo image, a relative post time and, for video posts, an ExoPlayer view.
 * Video addresses go one of three ways: addresses containing facebook.com are first turned into a
 * playable URL by a Volley JSON request, YouTube links are handed to a separate activity and this
 * one finishes, and anything else goes straight to hdplayer. The fullscreen button, orientation
 * changes and the back key all switch the same views between a player that fills the screen and a
 * 230 dp player frame with the button row and banner ad shown. The lifecycle methods pause, resume
 * and release the shared exoplayer field, which stays null unless hdplayer ran.
 */
package com.zendadex.tamilnewspaper.newsneralai;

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
import android.view.ViewGroup;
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
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zendadex.tamilnewspaper.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsNeralaiPage_Activity extends AppCompatActivity {
    private static final String TAG = "nagu";
    /**
     * Created only by hdplayer, so it is null for non-video posts, for YouTube links and until a
     * Facebook lookup answers; onPause and onDestroy check it for null, and onResume relies on
     * playOnResume being set only after such a check.
     */
    private SimpleExoPlayer exoplayer;
    private ProgressBar progressbar;
    private TextView tvtitle;
    private ImageView tvlogo, fullscreen;
    private Uri streamUri;
    private String VIDEO_ID;
    private String VIDEO_TITLE;
    private String VIDEO_IMG;
    /**
     * Playable address returned by the Facebook lookup, set in its response handler just before it
     * is passed to hdplayer.
     */
    private String VIDEO_URL;
    private PlayerView exoplayerview;

    /**
     * Its visibility doubles as the fullscreen state: GONE means the player fills the screen,
     * VISIBLE means the normal 230 dp layout; the fullscreen listeners and onBackPressed read it
     * to decide which way to switch.
     */
    private View buttons1;
    /**
     * Hidden at start and shown when the player is tapped or reports an error.
     */
    private View exo_controller_placeholder;
    private ImageButton exo_pause;

    private String POST_FULLURL;
    MediaSource videoSource;
    View framlayout, lin1;

    private RelativeTimeTextView post_date;
    private String POST_DATE;
    private String POST_USERNAME;
    private String POST_SOURCE;
    private String POST_TYPE;
    /**
     * Address the title click opens, chosen again on every click.
     */
    String POST_FULLURL2;
    /**
     * Created only when a Facebook lookup is made, which is why onDestroy checks it for null
     * before stopping it.
     */
    RequestQueue requestQueue;
    CustomTabsIntent customTabsIntent;
    CustomTabsIntent.Builder intentBuilder;
    AdView adView;
    /**
     * Set by onPause only when it paused a playing video; onResume clears it and restarts
     * playback, so a video the user had paused stays paused.
     */
    boolean playOnResume;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vview);

        // The banner loads at once; the interstitial is loaded here so that showInterstitial,
        // called from onBackPressed, can show it if it has finished loading by then.
        MobileAds.initialize(this, getResources().getString(R.string.admob_appid));
        adView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.popup_banner));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // On Lollipop and later the status bar is painted black; older versions keep the theme's
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        Log.e(TAG, "NewsNeralaiPage_Activity");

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
        post_date = findViewById(R.id.news_date);

        // All post data comes from the launching intent; VIDEO_TITLE, POST_FULLURL, POST_TYPE and
        // POST_DATE are used below without null checks, so the caller must supply them.
        Bundle extras = getIntent().getExtras();
        VIDEO_ID = extras.getString("VIDEO_ID");

        VIDEO_TITLE = extras.getString("VIDEO_TITLE");
        VIDEO_IMG = extras.getString("VIDEO_IMG");
        POST_FULLURL = extras.getString("POST_FULLURL");
        POST_TYPE = extras.getString("POST_TYPE");

        POST_DATE = extras.getString("POST_DATE");
        POST_USERNAME = extras.getString("POST_USERNAME");
        POST_SOURCE = extras.getString("POST_SOURCE");

        // The player stays hidden unless POST_TYPE is "video".
        exoplayerview.setVisibility(View.GONE);
        Log.e(TAG, POST_FULLURL);

        Glide.with(this).load(VIDEO_IMG).into(tvlogo);

        // Titles of 50 characters or more are cut before the blue "(View Source)" text is
        // appended: an 80-character title keeps its first 50 characters, while one of exactly 50
        // keeps 49 because the bound is the length minus one.
        if (VIDEO_TITLE.length() >= 50){
            String shortTitle = VIDEO_TITLE.substring(0, Math.min(50, VIDEO_TITLE.length()-1));
            tvtitle.setText(VIDEO_TITLE + "( " + "View Source" + " )");
            tvtitle.setText(Html.fromHtml(shortTitle + "<font color='#0000EE'> (View Source)</font>"));
        }else {
            tvtitle.setText(Html.fromHtml(VIDEO_TITLE + "<font color='#0000EE'> (View Source)</font>"));
        }

        Log.e("POST_DATE", POST_DATE);
        // POST_DATE is either the word "video", which hides the date, or a Unix time in seconds,
        // multiplied by 1000 because RelativeTimeTextView takes milliseconds: 1500000000 becomes
        // 1500000000000.
        if (POST_DATE.equals("video")) {
            post_date.setVisibility(View.GONE);
        } else {
            post_date.setVisibility(View.VISIBLE);
            post_date.setReferenceTime(Long.parseLong(POST_DATE) * 1000L);
        }

        exo_controller_placeholder.setVisibility(View.GONE);

        // A tap is detected on finger lift and reveals the controller placeholder; returning true
        // consumes that event, while false lets every other action pass on.
        exoplayerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    exo_controller_placeholder.setVisibility(View.VISIBLE);
                    return true;
                }

                return false;
            }
        });

        // The Custom Tab styling is built once here and reused by every title click.
        intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        intentBuilder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        customTabsIntent = intentBuilder.build();


        tvtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post whose title equals a fixed channel name opens that channel's fixed home
                // page instead of the post's own address.
                if (VIDEO_TITLE.equals("Thanthi TV")) {
                    POST_FULLURL2 = "https://www.thanthitv.com/";
                } else {
                    POST_FULLURL2 = POST_FULLURL;
                }

                customTabsIntent.launchUrl(NewsNeralaiPage_Activity.this, Uri.parse(POST_FULLURL2));
            }
        });

        // Only video posts load anything into the player; for other types it stays hidden and
        // exoplayer stays null.
        if (POST_TYPE.equals("video")) {
            exoplayerview.setVisibility(View.VISIBLE);
            if (POST_FULLURL.contains("facebook.com")) {

                getfacebookvideourl(POST_FULLURL);

            } else if (POST_FULLURL.contains("youtube")) {
                // YouTube links are handed over with title, image and URL, and this activity
                // finishes at once so it is not left under the new one.
                startActivity(new Intent(this, YNewsNeralaiPage_activity.class)
                        .putExtra("VIDEO_TITLE", VIDEO_TITLE)
                        .putExtra("VIDEO_IMG", VIDEO_IMG)
                        .putExtra("VIDEO_URL", POST_FULLURL));
                finish();
            } else {
                hdplayer(POST_FULLURL);
            }
        }

        // Toggles between the two layouts, using buttons1 visibility as the current state; the
        // normal frame height is 230 dp converted to pixels, for example 690 px on a screen with
        // density 3.0.
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttons1.getVisibility() == View.VISIBLE) {
                    buttons1.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);
                    framlayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    fullscreen.setBackgroundResource(R.drawable.ic_normalscreen);
                } else {
                    buttons1.setVisibility(View.VISIBLE);
                    adView.setVisibility(View.VISIBLE);
                    int frameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230,
                            getResources().getDisplayMetrics());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
                    framlayout.setLayoutParams(params);
                    fullscreen.setBackgroundResource(R.drawable.ic_fullscreen);
                }

            }
        });


    }


    /**
     * Shows the interstitial only when it has finished loading; otherwise it just logs and the
     * caller carries on.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("admob", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Landscape forces the fullscreen layout and portrait the 230 dp layout, and each branch
     * installs again the same toggle listener that onCreate set on the fullscreen button.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //when orintation is changed
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            buttons1.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            framlayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttons1.getVisibility() == View.VISIBLE) {
                        buttons1.setVisibility(View.GONE);
                        adView.setVisibility(View.GONE);
                        framlayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        fullscreen.setBackgroundResource(R.drawable.ic_normalscreen);
                    } else {
                        buttons1.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.VISIBLE);
                        int frameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230,
                                getResources().getDisplayMetrics());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
                        framlayout.setLayoutParams(params);
                        fullscreen.setBackgroundResource(R.drawable.ic_fullscreen);
                    }

                }
            });

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            buttons1.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
            int frameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230,
                    getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
            framlayout.setLayoutParams(params);
            fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttons1.getVisibility() == View.VISIBLE) {
                        buttons1.setVisibility(View.GONE);
                        adView.setVisibility(View.GONE);
                        framlayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        fullscreen.setBackgroundResource(R.drawable.ic_normalscreen);
                    } else {
                        buttons1.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.VISIBLE);
                        int frameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230,
                                getResources().getDisplayMetrics());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
                        framlayout.setLayoutParams(params);
                        fullscreen.setBackgroundResource(R.drawable.ic_fullscreen);
                    }

                }
            });
        }
    }

    /**
     * Builds a player whose adaptive track selection shares one bandwidth meter with the data
     * source, picks the media source type from the URL, then prepares and starts it. The progress
     * bar shown here is hidden only when the player reaches the ready state while set to play.
     */
    private void hdplayer(String url) {
        progressbar.setVisibility(View.VISIBLE);

        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
        exoplayer = ExoPlayerFactory.newSimpleInstance(NewsNeralaiPage_Activity.this,
                new DefaultTrackSelector(videoTrackSelectionFactory));

        exoplayerview.setPlayer(exoplayer);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(NewsNeralaiPage_Activity.this,
                Util.getUserAgent(NewsNeralaiPage_Activity.this, getString(R.string.app_name)), defaultBandwidthMeter);

        // A URL ending in "/live/index.m3u8" goes to HlsMediaSource, while one ending in ".mp4"
        // goes to ExtractorMediaSource.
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
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        break;
                    case Player.STATE_ENDED:
                        // Stop and rewind to the start so the video can be replayed.
                        exoplayer.setPlayWhenReady(false);
                        exoplayer.seekTo(0, 0);
                        break;
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_READY:
                        if (exoplayer.getPlayWhenReady()) {
                            // Once the video is ready, hide the progress loader.
                            progressbar.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            // A playback error reveals the controller placeholder; the progress bar is left as it
            // is.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                exo_controller_placeholder.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters params) {
            }

            @Override
            public void onSeekProcessed() {
            }
        });
        // Starting with playWhenReady true is what lets the ready-state branch above hide the
        // progress bar.
        exoplayer.setPlayWhenReady(true);

    }

    /**
     * Asks the remote service to turn a Facebook video page address into a direct video URL, with
     * the page address URL-encoded as the query value, and passes the "fvideourl" field of the
     * JSON answer to hdplayer. With a null request body Volley sends this as a GET; a missing
     * field or a network error shows the load-error toast and leaves the player empty.
     */
    private void getfacebookvideourl(String videourl) {
       String requestUrl = "http://api.example/api/v1.8/getfacebookvideo.php?fvideoid=" + Uri.encode(videourl);

        JsonObjectRequest getrequest = new JsonObjectRequest(requestUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getString throws JSONException when the key is absent, which lands
                            // in the catch below.
                            VIDEO_URL = response.getString("fvideourl");
                            Log.e(TAG, VIDEO_URL);
                            hdplayer(VIDEO_URL);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NewsNeralaiPage_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                Toast.makeText(NewsNeralaiPage_Activity.this, R.string.load_error, Toast.LENGTH_LONG).show();
            }

        });

        // A new queue is made for this lookup and kept in the field so onDestroy can stop its
        // dispatchers.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(getrequest);


    }

    /**
     * In fullscreen (buttons1 hidden) a back press locks the screen to portrait and restores the
     * normal 230 dp layout instead of leaving. In the normal layout it releases the player if it
     * is set to play, finishes and slides out, and onDestroy releases a paused one. The
     * interstitial is offered at the start of every press and again before finishing.
     */
    @Override
    public void onBackPressed() {
        this.showInterstitial();
        if (buttons1.getVisibility() != View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            buttons1.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
            int frameHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230,
                    getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, frameHeight);
            framlayout.setLayoutParams(params);
            fullscreen.setBackgroundResource(R.drawable.ic_fullscreen);


        } else {
            if (exoplayer != null && !exoplayer.equals("null")) {
                if (exoplayer.getPlayWhenReady()) {
                    exoplayer.release();
                }
            }
            this.showInterstitial();
            finish();
            // The slide animation is set right after finish so it replaces the default exit
            // transition.
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
    }

    /**
     * Keeps the screen awake while this page is in front, and plays again a video that onPause
     * paused. onPause clears the flag again.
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

        // A playing video is paused before super.onPause(); onResume plays it again and
        // onDestroy releases the player.
        if (exoplayer != null && !exoplayer.equals("null")) {
            if (exoplayer.getPlayWhenReady()) {
                exoplayer.setPlayWhenReady(false);
                playOnResume = true;
            }
        }

        super.onPause();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever player hdplayer created and stops the Volley queue if a Facebook
        // lookup made one.
        if (exoplayer != null && !exoplayer.equals("null")) {
            exoplayer.release();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }



}
