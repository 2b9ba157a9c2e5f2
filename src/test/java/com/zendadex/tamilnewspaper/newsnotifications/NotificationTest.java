/*
 * Sends four Firebase messages to the messaging service and checks which notification ids they
 * land in and what a tap on one of them opens.
 */
package com.zendadex.tamilnewspaper.newsnotifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zendadex.tamilnewspaper.AppSetup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationTest extends AppSetup {

    @Test
    public void messagesTakeSlots10To12InTurnAndATapOpensThePost() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        for (int i = 1; i <= 4; i++) {
            Bundle data = new Bundle();
            for (String key : "NEWS_ID NEWS_TITLE NEWS_IMG NEWS_DATE NEWS_USERNAME NEWS_TYPE NEWS_FULLURL".split(" ")) {
                // Every value is its key plus the message number, such as NEWS_TITLE3, so each
                // notification can be traced to its message.
                data.putString(key, key + i);
            }
            service.onMessageReceived(new RemoteMessage(data));
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(3, shadowOf(manager).size());
        // Messages 1 to 3 take ids 10, 11 and 12, and message 4 wraps back to 10, replacing
        // message 1. That leaves three notifications titled from messages 4, 2 and 3.
        String[] titles = {"NEWS_TITLE4", "NEWS_TITLE2", "NEWS_TITLE3"};
        for (int id = 10; id <= 12; id++) {
            assertEquals(titles[id - 10], shadowOf(manager).getNotification(id).extras.getCharSequence("android.title").toString());
        }

        // A tap on slot 10 opens the details screen tied to that slot, carrying message 4's
        // extras.
        Intent tap = shadowOf(shadowOf(manager).getNotification(10).contentIntent).getSavedIntent();
        assertEquals(NewsNotDetails_Activity10.class.getName(), tap.getComponent().getClassName());
        assertEquals("NEWS_ID4", tap.getStringExtra("NEWS_ID"));
        assertEquals("NEWS_USERNAME4", tap.getStringExtra("NEWS_USERNAME"));
    }
}
