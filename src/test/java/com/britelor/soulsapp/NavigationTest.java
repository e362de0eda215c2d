/*
 * Exercises the cards screen that NavigationActivity shows after sign-in. It covers which members
 * appear as cards, the accept, reject and Super Soul buttons, the match popup, and what the start
 * writes to the user's server record. setUp creates the signed-in member, a man aged 30 who likes
 * women, and points Values.FCM_URL at a local MockWebServer so Super Soul pushes can be read.
 * Host.shown gives the cards in view as "name, age" strings, and Host.until polls until data from
 * the database has reached the views.
 */
package com.britelor.soulsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.britelor.soulsapp.Activities.ChatActivity;
import com.britelor.soulsapp.Activities.NavigationActivity;
import com.britelor.soulsapp.DAO.MatchDAO;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.Helpers.Values;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Receives the Super Soul pushes; started and shut down around each test.
     */
    private final MockWebServer fcm = new MockWebServer();
    private User me;

    @Before
    public void setUp() throws Exception {
        Host.start();
        fcm.start();
        Values.FCM_URL = fcm.url("/fcm/send").toString();
        me = Host.member("joao@souls.example", "João", "Homem", "Mulher", 30);
    }

    @After
    public void tearDown() throws Exception {
        fcm.shutdown();
    }

    /** Only women who like men within my age range show; accept likes, reject moves on. */
    @Test
    public void cardsFollowGenderAndAgeRange() throws Exception {
        // The women aged 25 and 27 who like men fit the member's search. The woman aged 40 is
        // outside his age range, and the man is the wrong gender, so exactly two cards are
        // expected.
        User ana = Host.member("ana@souls.example", "Ana", "Mulher", "Homem", 25);
        Host.member("bia@souls.example", "Bia", "Mulher", "Homem", 27);
        Host.member("carla@souls.example", "Carla", "Mulher", "Homem", 40);
        Host.member("davi@souls.example", "Davi", "Homem", "Mulher", 25);
        NavigationActivity navigation = Host.cards("joao@souls.example");
        Host.until(() -> Host.shown(navigation).size() == 2);
        assertEquals(Arrays.asList("Ana, 25", "Bia, 27"), Host.shown(navigation));

        // Accepting stores the card owner's id under the user's favorites, keyed by that same id.
        navigation.findViewById(R.id.acceptBtn).performClick();
        assertEquals(ana.getUserId(), Host.read("Users/" + me.getUserId() + "/favorites/" + ana.getUserId()).getValue());
        // Rejecting moves past the second card without adding a favourite. The count stays at one
        // and no match popup opens, because the liked member had not liked back.
        navigation.findViewById(R.id.rejectBtn).performClick();
        assertEquals(Collections.emptyList(), Host.shown(navigation));
        assertEquals(1, Host.read("Users/" + me.getUserId() + "/favorites").getChildrenCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Liking both genders shows the cards of both once, even when one of them changes later. */
    @Test
    public void bothGendersShowEachCardOnce() throws Exception {
        // Registering the signed-in address again changes his favourite gender to both, so cards
        // from both gender paths are loaded.
        Host.member("joao@souls.example", "João", "Homem", "Homem, Mulher", 30);
        Host.member("ana@souls.example", "Ana", "Mulher", "Homem", 25);
        // A man who likes men, so his card sits under Cards/boy/boy, the path written below.
        User davi = Host.member("davi@souls.example", "Davi", "Homem", "Homem", 27);
        NavigationActivity navigation = Host.cards("joao@souls.example");
        Host.until(() -> Host.shown(navigation).size() == 2);
        // Changing a field of a card that is already shown must not add it a second time. The list
        // stays at two entries in the same order.
        Host.write("Cards/boy/boy/" + davi.getUserId() + "/description", "Mudou");
        assertEquals(Arrays.asList("Davi, 27", "Ana, 25"), Host.shown(navigation));
    }

    @Test
    public void noCardsShowsMessage() throws Exception {
        // With no other members there are no cards, so the loading text is expected to switch to
        // the no-cards string.
        NavigationActivity navigation = Host.cards("joao@souls.example");
        String message = navigation.getString(R.string.noCardsMessage);
        Host.until(() -> message.equals(((TextView) navigation.findViewById(R.id.loadingText)).getText().toString()));
    }

    /** A Super Soul spends one of the day's three and pushes it to the card's owner. */
    @Test
    public void superSoulSpendsOneAndPushes() throws Exception {
        User ana = Host.member("ana@souls.example", "Ana", "Mulher", "Homem", 25);
        NavigationActivity navigation = Host.cards("joao@souls.example");
        Host.until(() -> Host.shown(navigation).size() == 1);
        navigation.findViewById(R.id.superSoul).performClick();

        RecordedRequest push = fcm.takeRequest(10, TimeUnit.SECONDS);
        // The push authenticates with the server key in the Authorization header, prefixed with
        // key=.
        assertEquals("key=" + Values.FCM_SERVER_KEY, push.getHeader("Authorization"));
        JSONObject json = new JSONObject(push.getBody().readUtf8());
        assertEquals("tokenAna", json.getString("to"));
        assertEquals("Super Soul", json.getJSONObject("notification").getString("title"));
        // The body is split on hyphens and only its first three parts are compared. Everything
        // after them is the message text, which may itself contain hyphens.
        String[] body = json.getJSONObject("notification").getString("body").split("-");
        assertEquals(Arrays.asList(me.getUserId(), "Homem", "Mulher"), Arrays.asList(body).subList(0, 3));
        // The day's allowance drops from 3 to 2, both in the local row and on the server, where
        // the number reads back as a Long.
        assertEquals(2, new UserDAO(navigation).getLoggedUser().getSuperSouls());
        assertEquals(2L, Host.read("Users/" + me.getUserId() + "/superSouls").getValue());
        // A Super Soul also records the card owner as a favourite, like an accept does.
        assertEquals(ana.getUserId(), Host.read("Users/" + me.getUserId() + "/favorites/" + ana.getUserId()).getValue());
    }

    @Test
    public void noSuperSoulLeftSendsNoPush() throws Exception {
        // Four matching members are created, though the screen is only awaited to show three
        // cards.
        for (String name : new String[]{"Ana", "Bia", "Carla", "Duda"}) {
            Host.member(name.toLowerCase() + "@souls.example", name, "Mulher", "Homem", 25);
        }
        NavigationActivity navigation = Host.cards("joao@souls.example");
        Host.until(() -> Host.shown(navigation).size() == 3);
        // Four presses against three Super Souls. The first three push, and the fourth shows the
        // out-of-souls toast.
        for (int i = 0; i < 4; i++) {
            navigation.findViewById(R.id.superSoul).performClick();
            Host.until(() -> true);
        }
        assertEquals("Você não tem mais Super Souls hoje", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new UserDAO(navigation).getLoggedUser().getSuperSouls());
        // Takes the three expected pushes. A one-second wait that returns null then proves the
        // fourth press sent none.
        for (int i = 0; i < 3; i++) {
            fcm.takeRequest(10, TimeUnit.SECONDS);
        }
        assertNull(fcm.takeRequest(1, TimeUnit.SECONDS));
        // Four favourites against three pushes: the fourth press still records a like even without
        // a Super Soul left.
        assertEquals(4, Host.read("Users/" + me.getUserId() + "/favorites").getChildrenCount());
    }

    /** A like back shows the match popup, stores the match, and "Conversar Agora" opens the chat. */
    @Test
    public void likeBackOpensMatchPopup() throws Exception {
        User ana = Host.member("ana@souls.example", "Ana", "Mulher", "Homem", 25);
        // Writing the other member's like for the signed-in user beforehand makes the accept below
        // a mutual like.
        FirebaseDatabase.getInstance().getReference("Users").child(ana.getUserId()).child("favorites")
                .child(me.getUserId()).setValue(me.getUserId());
        NavigationActivity navigation = Host.cards("joao@souls.example");
        Host.until(() -> Host.shown(navigation).size() == 1);
        navigation.findViewById(R.id.acceptBtn).performClick();

        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Você e Ana gostaram um do outro!", ((TextView) popup.findViewById(R.id.match_text)).getText().toString());
        // The match is stored both on the server under Matches/user/other and locally through
        // MatchDAO.
        assertEquals("Ana", Host.read("Matches/" + me.getUserId() + "/" + ana.getUserId() + "/name").getValue());
        assertEquals(ana.getUserId(), new MatchDAO(navigation).getMatch().getUserId());
        TextView stay = (TextView) popup.findViewById(R.id.stay_button);
        assertEquals("Conversar Agora", stay.getText().toString());
        stay.performClick();
        // Conversar Agora starts ChatActivity from the navigation screen itself.
        assertEquals(ChatActivity.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
    }

    /** The start sends the day's login, token and super souls, and the last known place. */
    @Test
    public void startSendsDailyStateAndPlace() throws Exception {
        // Granting fine location and feeding a GPS fix gives the start a last known place to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.55);
        here.setLongitude(-46.63);
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).simulateLocation(here);
        Host.cards("joao@souls.example");

        Calendar now = Calendar.getInstance();
        DataSnapshot user = Host.read("Users/" + me.getUserId());
        // lastLogin is day/month/year without zero padding. Calendar.MONTH counts from 0, so 1 is
        // added: day 5 of month index 2 gives 5/3/ followed by the year.
        assertEquals(now.get(Calendar.DATE) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR),
                user.child("lastLogin").getValue());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.child("fcm").getValue());
        // The allowance is written as 3 and reads back from the server as a Long.
        assertEquals(3L, user.child("superSouls").getValue());
        assertEquals(-23.55, user.child("latitude").getValue());
        // The card of a man who likes women lives under Cards/boy/girl and receives the same
        // coordinates as the user record.
        DataSnapshot card = Host.read("Cards/boy/girl/" + me.getUserId());
        assertEquals(-23.55, card.child("latitude").getValue());
        assertEquals(-46.63, card.child("longitude").getValue());
        // The local row also holds the place; the southern fix makes its latitude negative.
        assertTrue(new UserDAO(RuntimeEnvironment.getApplication()).getLoggedUser().getLatitude() < 0);
    }
}
