/*
 * Turns incoming Firebase data messages into notifications that open LoginActivity with the
 * message's key, student and argument fields, and saves each new registration token.
 * onMessageReceived reads four data entries and passes them to showNotification. showNotification
 * packs them into intent extras, wraps the intent in a one-shot pending intent, makes sure the
 * channel exists on Android O and later, and posts the notification. onNewToken stores the token
 * in the "MY_LANGUAGE" preferences, which the report card screens also read, then sends a local
 * "registrationComplete" broadcast.
 */
package com.Fendanix.Modules.PushNotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.JallaVex.ParentVUE.LoginActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import resources.DrawableIds;
import resources.StringIds;

import java.util.Map;

public class EduMessagingService extends FirebaseMessagingService {

    private void showNotification(String title, String key, String studentgu, String arguments) {
        String channelId = "parentVUE_channel_01";

        // The cast keeps only the low 32 bits of the millisecond clock, so the id changes every
        // millisecond and can come out negative, which the next check flips. The same number
        // serves as notification id and as PendingIntent request code.
        int notificationId = (int) System.currentTimeMillis();

        if(notificationId < 0){
            notificationId *= -1;
        }

        Bundle transferBundle = new Bundle();
        // The key goes out under both "NotificationMessageID" and "NotificationKey", so a reader
        // of either extra gets the same value.
        transferBundle.putString("NotificationMessageNum", Integer.toString(notificationId));
        transferBundle.putString("NotificationMessageID", key);
        transferBundle.putString("NotificationKey", key);
        transferBundle.putString("NotificationStudentGU", studentgu);
        transferBundle.putString("NotificationArguments", arguments);

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtras(transferBundle);
        // CLEAR_TOP brings an existing LoginActivity forward and drops the activities above it.
        // NEW_TASK lets the start happen from this service context, which has no activity task of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        int apiVersion = Build.VERSION.SDK_INT;

        PendingIntent pendingIntent = null;

        if (apiVersion < Build.VERSION_CODES.S) {
            // The per-notification request code keeps the pending intents of different
            // notifications apart. With equal request codes and matching intents, the system would
            // hand back one shared PendingIntent, and the extras of different messages could get
            // mixed up.
            pendingIntent = PendingIntent.getActivity(this, notificationId,
                    intent, PendingIntent.FLAG_ONE_SHOT |
                            PendingIntent.FLAG_IMMUTABLE);
        } else{
            pendingIntent = PendingIntent.getActivity(this, notificationId,
                    intent, PendingIntent.FLAG_ONE_SHOT |
                            PendingIntent.FLAG_IMMUTABLE);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The message text goes in the content text and the title stays the fixed app name.
        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(DrawableIds.notificationIcon)
                        .setContentTitle("ParentVUE")
                        .setContentText(title)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setColor(Color.BLUE)
        ;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (apiVersion >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists changes nothing except its name and
            // description, so repeating this for every message costs little.
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    this.getString(StringIds.channelName),
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            notificationManager.createNotificationChannel(channel);
        }

        // Posting with an id that is already showing would replace that notification instead of
        // adding a new one.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A key missing from the data map comes back as null, and that null is passed on into the
        // intent extras.
        Map<String,String> messageData = remoteMessage.getData();
        showNotification(messageData.get("message"), messageData.get("key"), messageData.get("studentgu"), messageData.get("arguments"));
        super.onMessageReceived(remoteMessage);
    }


    @Override
    public void onNewToken(String token) {
        // Token and UI strings share one preferences file. Code that reads
        // "DeviceRegistrationTokenForServer" must open "MY_LANGUAGE".
        SharedPreferences sharedPref = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
        sharedPref.edit().putString("DeviceRegistrationTokenForServer", token).apply();
        // Tells an open login screen that the token is there.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));

        super.onNewToken(token);
    }
}
