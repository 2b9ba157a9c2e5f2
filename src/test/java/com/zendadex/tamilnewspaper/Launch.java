/*
 * Two runs started by hand that print what the app shows. start walks from the splash screen to
 * the main screen and prints every visible text once the first tab has rows. push feeds one
 * message to the messaging service and prints each notification it posts.
 */
package com.zendadex.tamilnewspaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zendadex.tamilnewspaper.newsnotifications.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start and push commands (not a test: mvn test -Dtest=Launch#start, Launch#push).
 */
public class Launch extends AppSetup {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        // Waits until the first tab's list has rows, so the printout includes its posts.
        list(tab(main, 0));
        System.out.println("Main screen:");
        print(main.getWindow().getDecorView());
    }

    /** Prints the text of every shown view, in screen order. */
    static void print(View view) {
        // A hidden view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void push() {
        Bundle data = new Bundle();
        for (String key : "NEWS_ID NEWS_TITLE NEWS_IMG NEWS_DATE NEWS_USERNAME NEWS_TYPE NEWS_FULLURL".split(" ")) {
            // Each value comes from the system property of the same name, or else the key in lower
            // case: NEWS_TITLE becomes "news_title" unless set with -DNEWS_TITLE.
            data.putString(key, System.getProperty(key, key.toLowerCase()));
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Prints the channel, the title and the activity class that a tap on the notification
            // opens.
            System.out.println("Notification " + notification.getChannelId() + ": " + notification.extras.getString(Notification.EXTRA_TITLE)
                    + " -> opens " + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
        }
    }
}
