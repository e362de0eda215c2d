/*
 * Shows and sends the conversation between the logged user and the match kept in the local store.
 * onCreate fills the header, starts the lookup that fills the static cardUserFCM, and listens on
 * the logged user's branch of the chat, redrawing the whole list on every change. send writes each
 * message under one push key in both users' branches, records it as the last message, and notifies
 * the other user. openProfile is static and builds a dialog from whatever User it is given.
 */
package com.britelor.soulsapp.Activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britelor.soulsapp.DAO.MatchDAO;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.Match;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.FirebaseQueries.QueryOnFirebase;
import com.britelor.soulsapp.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The conversation with the stored match (MatchDAO.getMatch), kept under Chats/&lt;me&gt;/&lt;other&gt;
 * and Chats/&lt;other&gt;/&lt;me&gt;. Tapping the header shows the other's profile.
 */
public class ChatActivity extends AppCompatActivity {

    /** The other user's FCM token, handed on by QueryOnFirebase.findCardUserFCM. */
    public static String cardUserFCM;

    /**
     * Both are read once in onCreate. send and the header listener use these copies, not fresh
     * reads.
     */
    private User loggedUser;
    private Match match;
    private LinearLayout messages;
    private EditText messageText;
    private DatabaseReference chats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        messages = (LinearLayout) findViewById(R.id.chat_messages);
        messageText = (EditText) findViewById(R.id.chat_text);
        loggedUser = new UserDAO(this).getLoggedUser();
        match = new MatchDAO(this).getMatch();

        Picasso.with(this).load(match.getPhoto()).into((ImageView) findViewById(R.id.chat_photo));
        // Falls back to the plain sign icon when the chat icon is null or empty.
        Picasso.with(this).load(match.getSignChatIcon() != null && !match.getSignChatIcon().equals("")
                ? match.getSignChatIcon() : match.getSignIcon()).into((ImageView) findViewById(R.id.chat_sign_icon));
        ((TextView) findViewById(R.id.chat_name)).setText(match.getName());
        findViewById(R.id.chat_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryOnFirebase.getUserToOpenProfile(ChatActivity.this, match);
            }
        });

        // The lookup runs while the screen loads. send reads cardUserFCM at the moment it is
        // called.
        QueryOnFirebase.findCardUserFCM(match.getUserId());
        chats = FirebaseDatabase.getInstance().getReference("Chats");
        // A value listener fires once with the current data and again on every change. Children
        // come back ordered by key, and push keys sort by creation time, so lines appear in send
        // order.
        chats.child(loggedUser.getUserId()).child(match.getUserId()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is rebuilt from scratch each time, so repeated callbacks don't add
                // duplicate lines.
                messages.removeAllViews();
                for (DataSnapshot message : dataSnapshot.getChildren()) {
                    TextView line = new TextView(ChatActivity.this);
                    // Each line is "HH:mm  text", for example "14:05  oi". The sender is not
                    // shown.
                    line.setText(message.child("hour").getValue(String.class) + "  " + message.child("text").getValue(String.class));
                    messages.addView(line);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns whitespace-only input into "", which send drops.
                send(messageText.getText().toString().trim());
            }
        });
    }

    /**
     * Writes the message on both sides, marks it as the last one on both Matches entries and
     * pushes it to the other user. A blank message is ignored.
     */
    private void send(String text) {
        if (text.equals("")) {
            return;
        }
        String me = loggedUser.getUserId();
        String other = match.getUserId();
        // 24-hour time in the device's time zone, with no date, for example "09:30".
        String hour = new SimpleDateFormat("HH:mm").format(new Date());
        Map<String, Object> message = new HashMap<>();
        message.put("sender", me);
        message.put("text", text);
        message.put("hour", hour);
        // push() only creates a unique key on the client. The same key is reused so both copies of
        // the message share it.
        String key = chats.child(me).child(other).push().getKey();
        chats.child(me).child(other).child(key).setValue(message);
        chats.child(other).child(me).child(key).setValue(message);

        // Only these two fields are touched. updateChildren leaves the rest of the Matches entry
        // as it is.
        Map<String, Object> lastMessage = new HashMap<>();
        lastMessage.put("lastMessage", text);
        lastMessage.put("lastMessageHour", hour);
        FirebaseDatabase.getInstance().getReference("Matches").child(me).child(other).updateChildren(lastMessage);

        // My side of the match, built as NavigationActivity.newMatch builds one from a card.
        Match mine = new Match();
        mine.setName(loggedUser.getName());
        mine.setPhoto(loggedUser.getUserMainPhoto());
        mine.setUserId(me);
        mine.setSignName(loggedUser.getSign());
        mine.setSignId(loggedUser.getSignId());
        mine.setIsContact(0);
        mine.setSignIcon(loggedUser.getSignIcon());
        // The chat icon is set to the same plain sign icon the logged user has.
        mine.setSignChatIcon(loggedUser.getSignIcon());
        mine.setLastMessage(text);
        mine.setLastMessageHour(hour);
        // Only the id is set. It is all setMatch is given about the receiver here.
        User otherUser = new User();
        otherUser.setUserId(other);
        QueryOnFirebase.setMatch(mine, otherUser);

        // The body is me-gender-favoriteGender-text, joined by dashes.
        NavigationActivity.sendNotification(cardUserFCM, "Nova Mensagem",
                me + "-" + loggedUser.getGender() + "-" + loggedUser.getFavoriteGender() + "-" + text);
        // The input is cleared only after every write and the push have been started.
        messageText.setText("");
    }

    /**
     * Fills a plain Dialog from profile_popup with photo, "name, age", sign and description.
     */
    public static void openProfile(User user, Context context, Match match) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.profile_popup);
        Picasso.with(context).load(user.getUserMainPhoto()).into((ImageView) dialog.findViewById(R.id.profile_photo));
        ((TextView) dialog.findViewById(R.id.profile_name)).setText(user.getName() + ", " + user.getAge());
        ((TextView) dialog.findViewById(R.id.profile_sign)).setText(user.getSign());
        ((TextView) dialog.findViewById(R.id.profile_description)).setText(user.getDescription());
        dialog.show();
    }
}
