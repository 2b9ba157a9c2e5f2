/*
 * Turns each incoming Firebase data message into a news notification with a custom layout, unless
 * the user has switched notifications off. onMessageReceived first takes the next of three slots,
 * "10", "11" and "12", from a counter kept in the "NOTIFICATION_ID" preferences file. It then
 * reads seven string fields from the message payload and hands them to the send method for that
 * slot. Each send method posts the notification right away with the logo as its image. It then
 * loads the news image through Glide on the main thread, and the same notification id is posted
 * again once that image arrives.
 */
package com.zendadex.tamilnewspaper.newsnotifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zendadex.tamilnewspaper.R;

import java.util.Random;

/**
 * Each slot string serves as the notification id, the channel id and the channel name, and picks
 * the detail activity. So at most three of these news notifications are on screen at once, and a
 * fourth message replaces the oldest.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Holds the slot chosen by the latest onMessageReceived. The send methods read it only for
     * logging. It starts at "10" and keeps its last value for as long as this service instance
     * lives.
     */
    private String notificationid = "10";

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // Rotate through three notification slots (10 -> 11 -> 12 -> 10)
        String ids = getSharedPreferences("NOTIFICATION_ID", Context.MODE_PRIVATE)
                .getString("NOTIFICATION_ID", "10");

        // The counter advances before the on/off check below, so the slots keep rotating even
        // while notifications are disabled. A stored value other than "10", "11" or "12" matches
        // no branch: notificationid keeps its previous value and the stored counter is not
        // changed.
        if(ids.equals("10"))
        {
            notificationid = "10";
            SharedPreferences sharmy=getSharedPreferences("NOTIFICATION_ID", Context.MODE_PRIVATE);
            SharedPreferences.Editor myEdit=sharmy.edit();
            myEdit.putString("NOTIFICATION_ID", "11");
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so the next message reads "11" even if the write has not finished.
            myEdit.apply();
        }
        else if(ids.equals("11"))
        {
            notificationid = "11";
            SharedPreferences sharmy=getSharedPreferences("NOTIFICATION_ID", Context.MODE_PRIVATE);
            SharedPreferences.Editor myEdit=sharmy.edit();
            myEdit.putString("NOTIFICATION_ID", "12");
            myEdit.apply();
        }
        else if(ids.equals("12"))
        {
            notificationid = "12";
            SharedPreferences sharmy=getSharedPreferences("NOTIFICATION_ID", Context.MODE_PRIVATE);
            SharedPreferences.Editor myEdit=sharmy.edit();
            myEdit.putString("NOTIFICATION_ID", "10");
            myEdit.apply();
        }

        // Each of these keys must be in the payload. A missing key gives null, toString() throws,
        // and the method ends before any notification is shown or super is called. NEWS_TYPE and
        // NEWS_FULLURL are read here, but neither goes into the detail intent.
        String newsid = message.getData().get("NEWS_ID").toString();
        String newstitle = message.getData().get("NEWS_TITLE").toString();
        String newsimg = message.getData().get("NEWS_IMG").toString();
        String newsdate = message.getData().get("NEWS_DATE").toString();
        String newsusername = message.getData().get("NEWS_USERNAME").toString();
        String newstype = message.getData().get("NEWS_TYPE").toString();
        String newsfullurl = message.getData().get("NEWS_FULLURL").toString();

        Log.e(TAG, "notificationid: "+ notificationid);


        // Only the exact string "true" lets notifications through, and an unset preference counts
        // as "true". Any other stored text, such as "false", suppresses the notification, but the
        // slot has already advanced.
        String get_notification_status = getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE)
                .getString("NOTIFICATION", "true");

        Log.e(TAG, get_notification_status );

        if(get_notification_status.equals("true"))
        {
            // Dispatches on the slot taken above. If the stored counter held an unknown value, the
            // previous slot from this instance is reused.
            if(notificationid.equals("10"))
            {
                sendNotification10(
                        newsid,newstitle,newsimg,newsdate,newsusername,newsfullurl,notificationid
                );
            }
            else if(notificationid.equals("11"))
            {
                sendNotification11(
                        newsid,newstitle,newsimg,newsdate,newsusername,newsfullurl,notificationid
                );
            }
            else if(notificationid.equals("12"))
            {
                sendNotification12(
                        newsid,newstitle,newsimg,newsdate,newsusername,newsfullurl,notificationid
                );
            }
        }

        // Only reached when every payload key was present.
        super.onMessageReceived(message);
    }

    /**
     * Slot "10": tapping opens NewsNotDetails_Activity10. The id must parse as an int, which holds
     * for the three slot strings.
     */
    private void sendNotification10(String nid, String ntitle, String nimg, String ndate, String nusername, String nfullurl,String id) {

        Log.e(TAG, "sendNotification10: " + notificationid);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notificationlayout);

        Intent intent = new Intent(this, NewsNotDetails_Activity10.class);
        intent.putExtra("NEWS_ID", nid);
        intent.putExtra("NEWS_TITLE", ntitle);
        intent.putExtra("NEWS_IMG", nimg);
        intent.putExtra("NEWS_DATE", ndate);
        intent.putExtra("NEWS_USERNAME", nusername);
        // Request code 0 is shared by all three slots, but each slot targets a different activity
        // class, so their PendingIntents stay distinct. Within one slot, FLAG_UPDATE_CURRENT
        // replaces the extras of the existing PendingIntent with this message's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, id);

        // Channels exist only from Android O. Creating one whose id already exists adds no second
        // channel, so repeating this on every message is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, id, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // setOnlyAlertOnce matters here because the Glide target re-posts this same id when the
        // image loads. Without it, the sound could play a second time.
        notificationBuilder
                .setAutoCancel(true)
                .setSmallIcon(getNotificationIcon(notificationBuilder))
                .setContentTitle("" + ntitle)
                .setContentText("" + ntitle)
                .setTicker("" + ntitle)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setOnlyAlertOnce(true)
                .setContent(contentView);

        // These RemoteViews changes come before build() below, so the first posted notification
        // already shows the logo and title. The builder holds this same RemoteViews object.
        contentView.setImageViewResource(R.id.notimage, R.drawable.logo);
        contentView.setTextViewText(R.id.nottitle, ntitle);

        // The target is given a notification built now and the same int id. When the bitmap
        // arrives, it sets the image into contentView and re-notifies with that id, replacing the
        // notification posted below instead of adding another.
        NotificationTarget notificationTarget = new NotificationTarget(
                MyFirebaseMessagingService.this,
                R.id.notimage,
                contentView,
                notificationBuilder.build(),
                Integer.parseInt(id));

        // onMessageReceived runs off the main thread, and Glide's into(target) and clearMemory()
        // must run on the main thread, so the load is posted to the main looper. It therefore runs
        // after notify below has shown the logo version.
        Handler handler_news_img_ = new Handler(Looper.getMainLooper());
        handler_news_img_.post(new Runnable() {
            public void run() {

                // Drops Glide's in-memory bitmap cache before each load.
                Glide.get(getApplicationContext()).clearMemory();
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(nimg)
                        .into(notificationTarget);
            }
        });

        // Shows the notification immediately, with the logo in place of the news image until Glide
        // finishes.
        notificationManager.notify(Integer.parseInt(id), notificationBuilder.build());

    }

    /**
     * Same steps as sendNotification10, but tapping opens NewsNotDetails_Activity11 and the slot
     * is "11".
     */
    private void sendNotification11(String nid, String ntitle, String nimg, String ndate, String nusername, String nfullurl,String id) {

        Log.e(TAG, "sendNotification11: " + notificationid);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notificationlayout);

        Intent intent = new Intent(this, NewsNotDetails_Activity11.class);
        intent.putExtra("NEWS_ID", nid);
        intent.putExtra("NEWS_TITLE", ntitle);
        intent.putExtra("NEWS_IMG", nimg);
        intent.putExtra("NEWS_DATE", ndate);
        intent.putExtra("NEWS_USERNAME", nusername);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, id);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, id, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder
                .setAutoCancel(true)
                .setSmallIcon(getNotificationIcon(notificationBuilder))
                .setContentTitle("" + ntitle)
                .setContentText("" + ntitle)
                .setTicker("" + ntitle)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setOnlyAlertOnce(true)
                .setContent(contentView);

        contentView.setImageViewResource(R.id.notimage, R.drawable.logo);
        contentView.setTextViewText(R.id.nottitle, ntitle);

        NotificationTarget notificationTarget = new NotificationTarget(
                MyFirebaseMessagingService.this,
                R.id.notimage,
                contentView,
                notificationBuilder.build(),
                Integer.parseInt(id));

        Handler handler_news_img_ = new Handler(Looper.getMainLooper());
        handler_news_img_.post(new Runnable() {
            public void run() {

                Glide.get(getApplicationContext()).clearMemory();
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(nimg)
                        .into(notificationTarget);
            }
        });

        notificationManager.notify(Integer.parseInt(id), notificationBuilder.build());

    }

    /**
     * Same steps as sendNotification10, but tapping opens NewsNotDetails_Activity12 and the slot
     * is "12".
     */
    private void sendNotification12(String nid, String ntitle, String nimg, String ndate, String nusername, String nfullurl,String id) {

        Log.e(TAG, "sendNotification12: " + notificationid);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notificationlayout);

        Intent intent = new Intent(this, NewsNotDetails_Activity12.class);
        intent.putExtra("NEWS_ID", nid);
        intent.putExtra("NEWS_TITLE", ntitle);
        intent.putExtra("NEWS_IMG", nimg);
        intent.putExtra("NEWS_DATE", ndate);
        intent.putExtra("NEWS_USERNAME", nusername);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, id);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, id, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder
                .setAutoCancel(true)
                .setSmallIcon(getNotificationIcon(notificationBuilder))
                .setContentTitle("" + ntitle)
                .setContentText("" + ntitle)
                .setTicker("" + ntitle)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setOnlyAlertOnce(true)
                .setContent(contentView);

        contentView.setImageViewResource(R.id.notimage, R.drawable.logo);
        contentView.setTextViewText(R.id.nottitle, ntitle);

        NotificationTarget notificationTarget = new NotificationTarget(
                MyFirebaseMessagingService.this,
                R.id.notimage,
                contentView,
                notificationBuilder.build(),
                Integer.parseInt(id));

        Handler handler_news_img_ = new Handler(Looper.getMainLooper());
        handler_news_img_.post(new Runnable() {
            public void run() {

                Glide.get(getApplicationContext()).clearMemory();
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(nimg)
                        .into(notificationTarget);
            }
        });

        notificationManager.notify(Integer.parseInt(id), notificationBuilder.build());

    }

    /**
     * Sets the accent colour on the given builder as a side effect, so it must receive the builder
     * that will use the returned icon. From API 27 (O_MR1) it returns the status icon; below that
     * it returns the logo and leaves the colour unset.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            notificationBuilder.setColor(0x008000);
            return R.drawable.ic_stat_notificationicon;
        }
        return R.drawable.logo;
    }

    /**
     * Returns a value from min to max inclusive. For example, min 10 and max 12 gives nextInt(3),
     * which is 0 to 2, plus 10, so 10 to 12. max must be at least min, or the bound is not
     * positive and nextInt throws.
     */
    private int getRandomNumber(int min, int max) {
        return (new Random()).nextInt((max - min) + 1) + min;
    }
}
