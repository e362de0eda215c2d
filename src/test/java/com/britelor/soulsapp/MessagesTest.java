/*
 * Covers the messaging path. Host.match makes a match between the two members, MessagesActivity
 * lists it, ChatActivity sends a message, and MyFirebaseMessagingService turns incoming pushes
 * into notifications that open screens. Values.FCM_URL is pointed at a local MockWebServer before
 * any screen starts, so each push request can be read back and counted. Server state is read with
 * Host.read and changed with Host.write. Several tests write after a dialog or screen is up, to
 * check that a later change opens nothing new.
 */
package com.britelor.soulsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britelor.soulsapp.Activities.ChatActivity;
import com.britelor.soulsapp.Activities.MessagesActivity;
import com.britelor.soulsapp.Activities.NavigationActivity;
import com.britelor.soulsapp.DAO.MatchDAO;
import com.britelor.soulsapp.Entity.Match;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.FirebaseQueries.QueryOnFirebase;
import com.britelor.soulsapp.Helpers.Values;
import com.britelor.soulsapp.Services.MyFirebaseMessagingService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Receives the push requests the app sends. It is started in setUp and shut down in tearDown
     * for each test.
     */
    private final MockWebServer fcm = new MockWebServer();
    /**
     * The signed-in member, a man aged 30 who likes women. The other member fits that search.
     */
    private User me;
    private User ana;

    @Before
    public void setUp() throws Exception {
        Host.start();
        fcm.start();
        // Values.FCM_URL is a static field read when a push is sent. It must be set before any
        // screen runs, and it changes with each test's server port.
        Values.FCM_URL = fcm.url("/fcm/send").toString();
        ana = Host.member("ana@souls.example", "Ana", "Mulher", "Homem", 25);
        me = Host.member("joao@souls.example", "João", "Homem", "Mulher", 30);
    }

    @After
    public void tearDown() throws Exception {
        fcm.shutdown();
    }

    /**
     * Gives the view an exact 720 by 1280 pixel size and places it at the origin. A RecyclerView
     * needs this layout pass to create its rows; without it getChildAt(0) would return null.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** The match from the popup shows in the lists, and a tap opens its chat. */
    @Test
    public void matchShowsInListsAndOpensChat() throws Exception {
        // Host.match leaves the navigation screen with the match popup showing. Dismissing it lets
        // the messages button be clicked.
        NavigationActivity navigation = Host.match(me, ana);
        ShadowDialog.getLatestDialog().dismiss();
        navigation.findViewById(R.id.messageBtn).performClick();
        MessagesActivity messages = Host.next(navigation);
        RecyclerView contacts = (RecyclerView) messages.findViewById(R.id.contact_recycler);
        // The contact list fills from the database after the screen starts, so the test polls
        // until the adapter holds the single match.
        Host.until(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 1);
        // The match is expected only in the contact list, not in the list of new matches.
        assertEquals(0, ((RecyclerView) messages.findViewById(R.id.match_recycler)).getAdapter().getItemCount());
        layOut(contacts);
        View row = contacts.getChildAt(0);
        assertEquals("Ana", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());

        // Clearing the stored match first proves that tapping the row stores the tapped contact
        // again, instead of reusing the one the popup saved.
        new MatchDAO(messages).clearMatch();
        row.performClick();
        assertEquals(ChatActivity.class, Host.next(messages).getClass());
        assertEquals(ana.getUserId(), new MatchDAO(messages).getMatch().getUserId());
    }

    /** A message is shown, stored on both sides, marked as last and pushed; a blank one is not. */
    @Test
    public void chatSendsMessage() throws Exception {
        Host.match(me, ana);
        // The popup is closed through its stay button, then the chat is built directly rather than
        // through the next-activity queue.
        ShadowDialog.getLatestDialog().findViewById(R.id.stay_button).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        EditText text = (EditText) chat.findViewById(R.id.chat_text);
        // Waits until the chat has loaded the other member's push token into the static
        // ChatActivity.cardUserFCM. The push assertions below expect that token as the recipient.
        Host.until(() -> "tokenAna".equals(ChatActivity.cardUserFCM));

        // A message of spaces only is sent first. The later checks expect one shown message, one
        // stored child and one push request, so the blank send must leave no trace.
        text.setText("   ");
        chat.findViewById(R.id.chat_send).performClick();
        text.setText("Oi");
        chat.findViewById(R.id.chat_send).performClick();
        LinearLayout shown = (LinearLayout) chat.findViewById(R.id.chat_messages);
        Host.until(() -> shown.getChildCount() == 1);
        // endsWith is used because the shown text carries more before the message itself.
        assertTrue(((TextView) shown.getChildAt(0)).getText().toString().endsWith("Oi"));

        // Each message is stored under Chats/sender/receiver and again under Chats/receiver/sender
        // with the same push key. The text is therefore read from the mirror path using
        // message.getKey().
        DataSnapshot mine = Host.read("Chats/" + me.getUserId() + "/" + ana.getUserId());
        assertEquals(1, mine.getChildrenCount());
        DataSnapshot message = mine.getChildren().iterator().next();
        assertEquals(me.getUserId(), message.child("sender").getValue());
        assertEquals("Oi", Host.read("Chats/" + ana.getUserId() + "/" + me.getUserId() + "/" + message.getKey() + "/text").getValue());
        // lastMessage is updated on both match entries. The receiver's entry also holds the
        // sender's name.
        assertEquals("Oi", Host.read("Matches/" + me.getUserId() + "/" + ana.getUserId() + "/lastMessage").getValue());
        DataSnapshot hers = Host.read("Matches/" + ana.getUserId() + "/" + me.getUserId());
        assertEquals("João", hers.child("name").getValue());
        assertEquals("Oi", hers.child("lastMessage").getValue());

        // Blocks up to 10 seconds for the push. takeRequest returns null on timeout, so a missing
        // push fails at getBody on the next line.
        RecordedRequest push = fcm.takeRequest(10, TimeUnit.SECONDS);
        JSONObject json = new JSONObject(push.getBody().readUtf8());
        assertEquals("tokenAna", json.getString("to"));
        assertEquals("Nova Mensagem", json.getJSONObject("notification").getString("title"));
        // The body joins the sender id, the sender's gender, the sender's favourite gender and the
        // text with hyphens. A man who likes women and sends Oi gives id-Homem-Mulher-Oi.
        assertEquals(me.getUserId() + "-Homem-Mulher-Oi", json.getJSONObject("notification").getString("body"));
        // Exactly one request overall confirms the blank message pushed nothing.
        assertEquals(1, fcm.getRequestCount());

        // Tapping the header opens a profile dialog filled from the server, showing the name and
        // age joined by a comma.
        chat.findViewById(R.id.chat_header).performClick();
        Host.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.profile_name) != null);
        Dialog profile = ShadowDialog.getLatestDialog();
        assertEquals("Ana, 25", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());
        // A change to that member's server record after the dialog opens must leave the same
        // dialog as the latest, so no second dialog is opened.
        Host.write("Users/" + ana.getUserId() + "/latitude", -23.5);
        assertEquals(profile, ShadowDialog.getLatestDialog());
    }

    /**
     * Sets up a real service instance and hands it one message with the given title and body and
     * no data. It returns the intent that the notification posted with id 0 would launch.
     */
    private Intent push(String title, String body) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("fcm", Collections.<String, String>emptyMap(), title, body));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(0);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** A Super Soul push leads to the sender's card in the popup; a message push to the chat. */
    @Test
    public void pushesOpenTheirScreens() throws Exception {
        // Signs in and opens the cards screen before any push arrives, so the pushes find a logged
        // user.
        Host.cards(me.getEmail());
        // A Super Soul push from an id with no member behind it goes first. Its intent is
        // discarded, and the next push must still be handled normally.
        push("Super Soul", "outro-Mulher-Homem-Oi");
        Intent superSoul = push("Super Soul", ana.getUserId() + "-Mulher-Homem-Ana enviou uma Super Soul para você!");
        assertEquals(NavigationActivity.class.getName(), superSoul.getComponent().getClassName());
        // Starting the navigation screen with the push intent is expected to show a popup built
        // from the sender's card.
        Robolectric.buildActivity(NavigationActivity.class, superSoul).setup();
        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Ana gostou de você!", ((TextView) popup.findViewById(R.id.match_text)).getText().toString());
        // A later change to that card on the server must not replace the popup that is already
        // open.
        Host.write("Cards/girl/boy/" + ana.getUserId() + "/description", "Mudou");
        assertEquals(popup, ShadowDialog.getLatestDialog());

        // Builds a match record for the other member and stores it with QueryOnFirebase.setMatch,
        // so a message push from that member has a match to open.
        Match hers = new Match();
        hers.setUserId(ana.getUserId());
        hers.setName("Ana");
        hers.setPhoto(Host.PHOTO);
        hers.setSignIcon(Host.PHOTO);
        QueryOnFirebase.setMatch(hers, me);
        // Clearing the local match first shows that the chat opened from the push stored the
        // sender taken from the push.
        new MatchDAO(RuntimeEnvironment.getApplication()).clearMatch();
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class,
                push("Nova Mensagem", ana.getUserId() + "-Mulher-Homem-Oi")).setup().get();
        // The chat is started after the screen loads data, so the test polls until a started
        // activity is pending.
        Host.until(() -> shadowOf(messages).peekNextStartedActivity() != null);
        assertEquals(ChatActivity.class, Host.next(messages).getClass());
        assertEquals(ana.getUserId(), new MatchDAO(messages).getMatch().getUserId());
        // Drains every remaining started intent so that the final assertion sees only starts
        // caused by the write below.
        while (shadowOf(messages).getNextStartedActivity() != null) {
            // the permission requests of the screens before
        }
        // A new last message on the server must not start another chat.
        Host.write("Matches/" + me.getUserId() + "/" + ana.getUserId() + "/lastMessage", "Tchau");
        assertNull(shadowOf(messages).getNextStartedActivity());
    }
}
