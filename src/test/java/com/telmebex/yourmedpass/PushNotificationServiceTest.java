/*
 * Drives PushNotificationService.onMessageReceived with RemoteMessages built from bundles and
 * checks what reaches the user. The action innotification should start shownotification at once,
 * carrying the msgTitle and completeMSG data. Any other, empty or missing action should post a
 * notification on fcm_default_channel whose tap intent carries those same extras. A message
 * without a notification part should post nothing. The last test launches shownotification itself
 * to check that it displays its two extras.
 */
package com.telmebex.yourmedpass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
    /**
     * JUnit makes a new test instance per test, so this initialiser gives each test its own
     * freshly created service.
     */
    private final PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();

    /**
     * RemoteMessage reads gcm.n.title and gcm.n.body as the notification's title and body. Keys
     * outside its reserved prefixes, such as msgTitle, completeMSG and ymp_ACTION, become the data
     * map.
     */
    private static RemoteMessage push(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Lab results");
        bundle.putString("gcm.n.body", "Your results are in");
        bundle.putString("msgTitle", "Results");
        bundle.putString("completeMSG", "Your blood test results are ready.");
        // A null action leaves the key out entirely, unlike an empty string, so those two cases
        // are tested separately.
        if (action != null) bundle.putString("ymp_ACTION", action);
        return new RemoteMessage(bundle);
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void assertPosted() {
        // The shadow returns the notification posted under id 0 with no tag, so the service is
        // expected to use that id.
        Notification notification = shadowOf(manager()).getNotification(0);
        assertEquals("fcm_default_channel", notification.getChannelId());
        assertEquals("Lab results", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your results are in", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void inNotificationActionOpensTheScreen() {
        service.onMessageReceived(push("innotification"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(shownotification.class.getName(), opened.getComponent().getClassName());
        assertEquals("Results", opened.getStringExtra("msgTitle"));
        assertEquals("Your blood test results are ready.", opened.getStringExtra("completeMSG"));
    }

    @Test
    public void otherActionPostsTheNotification() {
        // Both messages have the same content, and getNotification(0) returns whatever was posted
        // last under id 0, so the checks hold either way.
        service.onMessageReceived(push(""));
        service.onMessageReceived(push("news"));
        assertPosted();
        Notification notification = shadowOf(manager()).getNotification(0);
        // The PendingIntent shadow keeps the intent it wraps, so the extras a tap would deliver
        // can be read without tapping.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("Results", tapped.getStringExtra("msgTitle"));
        assertEquals("Your blood test results are ready.", tapped.getStringExtra("completeMSG"));
    }

    @Test
    public void dataOnlyPushPostsNothing() {
        // Without gcm.n keys the message has no notification part, and its data alone is expected
        // to post nothing.
        Bundle bundle = new Bundle();
        bundle.putString("completeMSG", "Your blood test results are ready.");
        service.onMessageReceived(new RemoteMessage(bundle));
        assertEquals(0, shadowOf(manager()).size());
    }

    @Test
    public void missingActionPostsTheNotification() {
        service.onMessageReceived(push(null));
        assertPosted();
    }

    @Test
    public void emptyActionPostsTheNotification() {
        service.onMessageReceived(push(""));
        assertPosted();
    }

    @Test
    public void screenShowsTheExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), shownotification.class)
                .putExtra("msgTitle", "Results").putExtra("completeMSG", "Ready.");
        // setup() runs onCreate with this intent, whose extras the screen reads.
        shownotification screen = Robolectric.buildActivity(shownotification.class, intent).setup().get();
        // The screen's vertical layout is the only child of the content frame, with the title view
        // first.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Results", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("Ready.", ((TextView) layout.getChildAt(1)).getText().toString());
    }
}
