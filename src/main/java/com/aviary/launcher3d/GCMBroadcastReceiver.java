/*
 * Turns incoming push broadcasts into status-bar notifications. The "message" extra is
 * URL-decoded, parsed to choose a branch, and decoded again by Gson into either a SelfieCommented
 * or a SimplePush. The comment branch also copies the payload's fields into public static strings.
 * Both branches post under the same notification ID, and tapping the notification opens the
 * details screen or the landing screen with extras taken from the payload.
 */
package com.aviary.launcher3d;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.aviary.launcher3d.gcm.LandingActivity;
import com.aviary.launcher3d.leaderboard.ui.DetailsActivity;
import com.aviary.launcher3d.model.SelfieCommented;
import com.aviary.launcher3d.model.SimplePush;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.net.URLDecoder;

/**
 * Handles push messages carried in the "message" extra as URL-encoded JSON. Payloads with a
 * "comment" key become comment notifications, and all others become simple ones.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {
    static final String TAG = "GCMDemo";
    Context ctx;
    NotificationCompat.Builder builder;

    /**
     * These are filled only by sendNotification and hold the fields of the most recent comment
     * push. Each new comment push overwrites them for the whole process.
     */
    public static String COMMENT;
    public static String LIKES;
    public static String IMAGELINK;
    public static String WHO;
    public static String ID;
    public static String NAME;

    @Override
    public void onReceive(Context context, Intent intent) {


        // getExtras is called without a check, so the intent must carry extras. A missing or empty
        // message posts nothing and leaves the result code untouched.
        String message = intent.getExtras().getString("message");
        if (message != null && message.length() != 0) {

            // Routed on the payload's "comment" key, not on the word anywhere in its text.
            if(JsonParser.parseString(URLDecoder.decode(message)).getAsJsonObject().has("comment")) {
                sendNotification(message, context);
            } else {
                sendSimpleNotification(message, context);
            }

            // Set only after a message has been handled; it matters only when the broadcast was
            // sent as an ordered one.
            setResultCode(Activity.RESULT_OK);
        }
    }


    /**
     * Both senders use this single ID, so any new push replaces whichever notification is already
     * showing.
     */
    public static final int NOTIFICATION_ID = 512;

    private NotificationManager mNotificationManager;

    private void sendSimpleNotification(String msg, Context ctx) {
        mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        String json = URLDecoder.decode(msg);
        SimplePush simplePush = new Gson().fromJson(json, SimplePush.class);

        Intent intent = new Intent(ctx, LandingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", simplePush.photo_url);
        bundle.putString("description", simplePush.description);
        bundle.putString("name", simplePush.name);
        intent.putExtras(bundle);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later simple push rewrites the extras of
        // the existing landing PendingIntent, so an older notification would open with the newest
        // values.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx)
                        .setSmallIcon(R.drawable.afterlightnewicon)
                        .setContentTitle(simplePush.name)
                        .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(simplePush.description.substring(0, Math.min(50, simplePush.description.length()))))
                        .setContentText(simplePush.description.substring(0, Math.min(50, simplePush.description.length())));

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void sendNotification(String msg, Context ctx) {
        mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        String json = URLDecoder.decode(msg);
        SelfieCommented selfieCommented = new Gson().fromJson(json, SelfieCommented.class);

        // The static fields are written before the notification is built, and the title and text
        // below read COMMENT from them.
        GCMBroadcastReceiver.NAME=selfieCommented.name;
        GCMBroadcastReceiver.ID=selfieCommented.id;
        GCMBroadcastReceiver.IMAGELINK=selfieCommented.photo_url;
        GCMBroadcastReceiver.LIKES=selfieCommented.likes;
        GCMBroadcastReceiver.WHO=selfieCommented.who;
        GCMBroadcastReceiver.COMMENT=selfieCommented.comment;


        Intent intent = new Intent(ctx, DetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("photo_url", selfieCommented.photo_url);
        // These are fixed values, the same for every push: position is the string "1", likes is -1
        // and is_push is "true".
        bundle.putString("position", "" + 1);
        bundle.putString("name", selfieCommented.name);
        bundle.putString("id", selfieCommented.id);
        bundle.putInt("likes", -1);
        bundle.putString("is_push", "true");
        intent.putExtras(bundle);
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx)
                        .setSmallIcon(R.drawable.iconleaderboard)
                        .setContentTitle(selfieCommented.name + " " + ctx.getResources().getString(R.string.selfiecommented))
                        .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(COMMENT))
                        .setContentText(COMMENT);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
