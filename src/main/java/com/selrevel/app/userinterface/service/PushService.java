/*
 * Handles Firebase Cloud Messaging callbacks. onNewToken passes the refreshed device token to
 * Config, and onMessageReceived turns a message with a notification part into a high-importance
 * notification. Tapping that notification launches BemVindoActivity in a fresh task, with the
 * title, body and an optional tipoNotificacao data value as extras on the launch intent.
 */
package com.selrevel.app.userinterface.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.selrevel.app.R;
import com.selrevel.app.model.constantes.Config;
import com.selrevel.app.userinterface.activity.BemVindoActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;


/**
 * Posts each incoming FCM message that carries a notification part as a notification that opens
 * BemVindoActivity.
 */
public class PushService extends FirebaseMessagingService {
    private static final String default_notification_channel_id = "default";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The refreshed token is handed to a Config built on the base context.
        Config config = new Config(super.getBaseContext());
        config.setTokenDispositivo(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A data-only message has no title or text to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }

        // Captured once so the notification's displayed time is the moment the message was
        // handled.
        long dt = System.currentTimeMillis();
        Intent intent = new Intent(PushService.this.getApplicationContext(), BemVindoActivity.class);
        intent.putExtra("notifTitulo", remoteMessage.getNotification().getTitle());
        intent.putExtra("notifMensagem", remoteMessage.getNotification().getBody());
        // The tipoNotificacao extra is added only when the data payload has that key, so
        // BemVindoActivity can receive the intent without it.
        if(remoteMessage.getData().containsKey("tipoNotificacao")) {
            intent.putExtra("tipoNotificacao", remoteMessage.getData().get("tipoNotificacao"));
        }
        // NEW_TASK together with CLEAR_TASK discards any existing task so the activity starts as
        // the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Masking keeps the low 28 bits, so the request code is never negative; e.g. a time of
        // 0x18F00000001 gives 1. Distinct codes keep one message's PendingIntent from being
        // matched to another's.
        int idIntent = (int)(System.currentTimeMillis() & 0xfffffff);

        // From Android S on, a PendingIntent must declare its mutability. Older versions also get
        // FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                PendingIntent.getActivity(PushService.this.getApplicationContext(), idIntent, intent, PendingIntent.FLAG_MUTABLE) :
                PendingIntent.getActivity(PushService.this.getApplicationContext(), idIntent, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // Auto-cancel removes the notification when tapped, and BigTextStyle lets a long body
        // expand past one line.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                PushService.this.getApplicationContext(), default_notification_channel_id
        )
                .setSmallIcon(R.drawable.ic_notificacao)
                .setAutoCancel(true)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(remoteMessage.getNotification().getBody()))
                .setWhen(dt)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On O and later, setChannelId below replaces the constant passed to the builder with this
        // resource string.
        String channelId = getApplicationContext().getString(R.string.default_notification_channel_id);

        // Channels exist only from Android O. Creating one whose id already exists does not fail,
        // so this can run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationBuilder.setChannelId(channelId);
            notificationManager.createNotificationChannel(channel);
        }

        // The id is the current time cast to int, so each message normally gets its own
        // notification instead of replacing the last one.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());

    }
}
