/*
 * Receives Firebase Cloud Messaging pushes and routes them by the data field ymp_ACTION. The value
 * innotification opens the shownotification activity right away, while any other value, an empty
 * one or a failure posts a system notification that opens that activity when tapped.
 * onMessageReceived reads completeMSG and msgTitle from the data payload and sends them on as
 * intent extras. showNotification builds the tappable notification from the notification payload's
 * title and body, so the activity gets the same two extras whichever route was taken.
 */
package com.telmebex.yourmedpass;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PushNotificationService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // These start as empty strings so that the catch blocks below pass "" rather than null
        // when an exception happens before the data values are read.
        String msgTitle = "";
        String completeMsg = "";
        System.out.println("From: " + remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null)
            System.out.println("Message Notification Body: " + remoteMessage.getNotification().getBody());

        Map<String, String> data = remoteMessage.getData();

        try {
            // A missing ymp_ACTION key gives null, so the length() call below throws and control
            // jumps to the outer catch, which posts the notification with empty extras if there is
            // a notification payload.
            String actionName = data.get("ymp_ACTION");

            if (actionName.length() > 0 && actionName.equals("innotification")) {

                try {
                    completeMsg = data.get("completeMSG");
                    msgTitle = data.get("msgTitle");

                    Intent intent = new Intent(PushNotificationService.this, shownotification.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service, not from an activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ymp_ACTION", "");
                    intent.putExtra("completeMSG", completeMsg);
                    intent.putExtra("msgTitle", msgTitle);
                    System.out.println("woooooooow1");
                    startActivity(intent);

                } catch (Exception e) {
                    // If starting the activity fails, a notification is posted instead; a
                    // data-only message makes getNotification() null, and that exception escapes
                    // to the outer catch, which checks for null and shows nothing.
                    System.out.println("woooooooow3");
                    showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), completeMsg, msgTitle);
                }

            } else if (actionName.length() > 0 && !actionName.equals("innotification")) {

                try {
                    completeMsg = data.get("completeMSG");
                    msgTitle = data.get("msgTitle");

                    Intent displayIntent = new Intent(this, shownotification.class);
                    displayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    displayIntent.putExtra("ymp_ACTION", "");
                    displayIntent.putExtra("completeMSG", completeMsg);
                    displayIntent.putExtra("msgTitle", msgTitle);
                    System.out.println("yaaaaaaaaay1");
                    System.out.println(completeMsg);
                    System.out.println(msgTitle);

                    // For any other non-empty action the data waits behind a tappable notification
                    // instead of opening the activity at once.
                    showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), completeMsg, msgTitle);

                } catch (Exception e) {
                    System.out.println("woooooooow3");
                    showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), completeMsg, msgTitle);
                }

            } else {
                System.out.println("woooooooow2");
                System.out.println("");
                System.out.println("");
                System.out.println("woooooooow2");

                Intent pushNotification = new Intent(this, shownotification.class);
                pushNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pushNotification.putExtra("ymp_ACTION", "");
                pushNotification.putExtra("completeMSG", "");
                pushNotification.putExtra("msgTitle", "");

                // An empty action posts a notification with blank extras; with no notification
                // payload this throws, and the outer catch then skips the notification.
                showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), "", "");

            }

        } catch (Exception e) {
            System.out.println("woooooooow3");
            if (remoteMessage.getNotification() != null)
                showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), completeMsg, msgTitle);

        }

    }


    /**
     * Posts notification ID 0 with the given title and body; tapping it opens shownotification
     * with completeMsg and msgTitle as extras.
     */
    public void showNotification(String title, String body, String completeMsg, String msgTitle) {
        Intent intent = new Intent(PushNotificationService.this, shownotification.class);
        // CLEAR_TOP finishes any activities above an existing shownotification in the task, so
        // tapping returns to that instance instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("completeMSG", completeMsg);
        intent.putExtra("msgTitle", msgTitle);
        // Request code 0 with the same target intent means every notification shares one
        // PendingIntent, so its extras are updated to the latest message. An explicit
        // mutability flag is required from Android 12.
        final PendingIntent pendingIntent = PendingIntent.getActivity(PushNotificationService.this, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        System.out.println("================================");


        // On Android 8.0 and later this ID must match the channel created below, or the system
        // does not show the notification.
        String channelId = "fcm_default_channel";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(PushNotificationService.this, channelId)
                        .setSmallIcon(R.drawable.ic_skylight_notification)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setColor(Color.argb(1, 63, 169, 245))
                        .setContentText(body)
                        .setColorized(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not build a second one, so calling
            // this on every message is allowed; the importance and vibration set here take hold
            // only when the channel is first created.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);
            // Values are milliseconds: wait 1000, vibrate 1000, pause 1000, vibrate 1000.
            long[] pattern = {1000, 1000, 1000, 1000};
            channel.setVibrationPattern(pattern);
            channel.enableVibration(true);

            notificationManager.createNotificationChannel(channel);
        }

        // Because the ID is always 0, each new message replaces the previous notification instead
        // of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
