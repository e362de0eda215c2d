/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications. onMessageReceived
 * takes the title and body from the notification payload, or from the data map's "title" and
 * "body" keys when that payload is absent. It splits the body into card id, two genders and text,
 * and hands them to sendNotification. That method shows a notification only for the titles "Super
 * Soul" and "Nova Mensagem", and a tap opens NavigationActivity or MessagesActivity with the
 * fields as extras.
 */
package com.britelor.soulsapp.Services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.britelor.soulsapp.Activities.MessagesActivity;
import com.britelor.soulsapp.Activities.NavigationActivity;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    public UserDAO userDAO;
    public User loggedUser;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            // The body must hold four hyphen-separated fields: card id, gender, favorite gender,
            // message. Fewer fields throw ArrayIndexOutOfBoundsException; hyphens after the third
            // stay in the message.
            String cardId = remoteMessage.getNotification().getBody().split("-")[0];
            String gender = remoteMessage.getNotification().getBody().split("-")[1];
            String favoriteGender = remoteMessage.getNotification().getBody().split("-")[2];
            // The limit of 4 keeps the rest of the body in one piece: "42-M-F-hi-there" gives the
            // message "hi-there", while the plain splits above give 42, M and F.
            String message = remoteMessage.getNotification().getBody().split("-", 4)[3];

            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            sendNotification(remoteMessage.getNotification().getTitle(),cardId,gender,favoriteGender,message);

        } else if (remoteMessage.getData() != null) {

            String cardId = remoteMessage.getData().get("body").split("-")[0];
            String gender = remoteMessage.getData().get("body").split("-")[1];
            String favoriteGender = remoteMessage.getData().get("body").split("-")[2];
            String message = remoteMessage.getData().get("body").split("-", 4)[3];

            sendNotification(remoteMessage.getData().get("title"),cardId,gender,favoriteGender,message);

        }

    }

    private void sendNotification(String messageTitle, String cardId, String gender, String favoriteGender, String messageBody) {

        // The logged user is read from the local database on each push, before the title is
        // checked.
        userDAO = new UserDAO(this);
        loggedUser = userDAO.getLoggedUser();

        // Exact, case-sensitive match; any other title builds no notification at all.
        if(messageTitle.equals("Super Soul")){

            Intent intent = new Intent(this, NavigationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Only this branch passes the message text on, as messageBody; the genders go out
            // under firstGender and secondGender.
            intent.putExtra("messageType",messageTitle);
            intent.putExtra("messageBody",messageBody);
            intent.putExtra("cardId",cardId);
            intent.putExtra("firstGender",gender);
            intent.putExtra("secondGender",favoriteGender);

            // Both branches use request code 0. FLAG_ONE_SHOT means the PendingIntent can be sent
            // only once; FLAG_UPDATE_CURRENT puts this push's extras into a pending one not yet sent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Both branches post with id 0, so a new push replaces a notification still on screen
            // instead of adding a second one.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

        } else if(messageTitle.equals("Nova Mensagem")){

            // Unlike the branch above, this one adds no messageBody extra and uses a different
            // small icon.
            Intent intent = new Intent(this, MessagesActivity.class);

            intent.putExtra("messageType",messageTitle);
            intent.putExtra("cardId",cardId);
            intent.putExtra("firstGender",gender);
            intent.putExtra("secondGender",favoriteGender);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_logo_match)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }
}
