/*
 * Feeds MyFirebaseMessagingService two messages built from bundles. The message with a
 * notification body must be posted as notification 1, with a fixed title, that body and
 * SplashScreen as its tap target. The message with only a data entry must post nothing.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushMessagePostsItsBodyUnderTheAppNameAndOpensTheSplash() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle message = new Bundle();
        // These keys give the RemoteMessage a notification part, and its body is the text the
        // posted notification must show.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Clap twice to try it");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Flash Light On Clap", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Clap twice to try it", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is checked through the intent it was created with, which must target
        // SplashScreen.
        assertEquals(SplashScreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessagePostsNothing() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle message = new Bundle();
        message.putString("clap", "twice");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // size counts every posted notification, so 0 means nothing was posted under any id.
        assertEquals(0, shadowOf(manager).size());
    }
}
