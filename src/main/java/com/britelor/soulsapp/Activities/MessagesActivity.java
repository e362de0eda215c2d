/*
 * Shows the logged user's matches in a horizontal list and conversations in a vertical one.
 * QueryOnFirebase fills both in the background. receiveMatches and receiveContacts are static and
 * take the recycler views as arguments, so they bind results without needing an activity instance.
 * openChat hands a match to ChatActivity through the local store, and Back returns to
 * NavigationActivity.
 */
package com.britelor.soulsapp.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.britelor.soulsapp.DAO.MatchDAO;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.Match;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.FirebaseQueries.QueryOnFirebase;
import com.britelor.soulsapp.R;
import com.britelor.soulsapp.Utils.LineAdapterContact;
import com.britelor.soulsapp.Utils.LineAdapterMatch;

import java.util.List;

/**
 * The user's matches (isContact 1) and conversations (isContact 0) from Matches/&lt;uid&gt;; a row
 * opens its chat. Opened from a "Nova Mensagem" push, it opens the sender's chat.
 */
public class MessagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.match_recycler);
        RecyclerView cRecyclerView = (RecyclerView) findViewById(R.id.contact_recycler);
        // Matches scroll sideways and conversations scroll down.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        User user = new UserDAO(this).getLoggedUser();
        Bundle extras = getIntent().getExtras();
        // Calling equals on the literal means a missing messageType (null) is simply false.
        if (extras != null && "Nova Mensagem".equals(extras.getString("messageType"))) {
            // Runs alongside the two list loads below, using the logged user's id and the cardId
            // extra.
            QueryOnFirebase.findMatch(user.getUserId(), extras.getString("cardId"), this);
        }
        // Both loads get the same pair of views, and each receive method binds only its own one.
        QueryOnFirebase.getMatches(user, this, mRecyclerView, cRecyclerView);
        QueryOnFirebase.getContacts(user, this, mRecyclerView, cRecyclerView);
    }

    public static void receiveMatches(List<Match> matches, Context context, User user, RecyclerView mRecyclerView, RecyclerView cRecyclerView) {
        // Each call replaces the adapter, so the latest result replaces the list rather than
        // adding to it.
        mRecyclerView.setAdapter(new LineAdapterMatch(matches, context));
    }

    public static void receiveContacts(List<Match> contacts, Context context, User user, RecyclerView mRecyclerView, RecyclerView cRecyclerView) {
        cRecyclerView.setAdapter(new LineAdapterContact(contacts, context));
    }

    /**
     * Keeps the match as the one stored locally, which ChatActivity shows.
     */
    public static void openChat(Match match, Context context) {
        MatchDAO matchDAO = new MatchDAO(context);
        // Clearing first means getMatch in ChatActivity cannot return an earlier chat's match.
        matchDAO.clearMatch();
        matchDAO.insert(match);
        context.startActivity(new Intent(context, ChatActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the stack. It starts NavigationActivity, tagged "messages", and
        // finishes this screen.
        Intent navigation = new Intent(this, NavigationActivity.class);
        navigation.putExtra("activity", "messages");
        startActivity(navigation);
        finish();
    }
}
