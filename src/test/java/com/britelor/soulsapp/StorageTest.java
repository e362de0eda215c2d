/*
 * Tests the SQLite layer on the application context in three parts. The first is round trips
 * through each DAO: insert, update returning one changed row, read back, then clear. The second is
 * how DBAccess upgrades databases left at schema version 10 or 11. The third is which row
 * UserDAO.getLoggedUser returns when several rows exist. After a clear, the single-row readers are
 * expected to return an object with an empty id rather than null, and ContactDAO an empty list.
 */
package com.britelor.soulsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britelor.soulsapp.DAO.AffinityDAO;
import com.britelor.soulsapp.DAO.CardDAO;
import com.britelor.soulsapp.DAO.ContactDAO;
import com.britelor.soulsapp.DAO.MatchDAO;
import com.britelor.soulsapp.DAO.SignDAO;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.Affinity;
import com.britelor.soulsapp.Entity.Card;
import com.britelor.soulsapp.Entity.Contact;
import com.britelor.soulsapp.Entity.Match;
import com.britelor.soulsapp.Entity.Sign;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.Helpers.DBAccess;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Shared by all DAOs in a test; Robolectric gives each test a fresh application.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Each DAO stores, reads, updates and clears its entity in the "Souls" database. */
    @Test
    public void daosRoundTripTheirEntities() {
        UserDAO users = new UserDAO(context);
        User user = new User();
        user.setUserId("u1");
        user.setId(5);
        user.setName("Ana");
        user.setAge(25);
        user.setFavoriteGender("Homem, Mulher");
        user.setLatitude(-23.5);
        user.setSuperSouls(3);
        user.setIsPremium("false");
        users.insert(user);
        user.setName("Ana Clara");
        // update returns the number of rows it changed, so 1 means the row inserted above was
        // found and rewritten.
        assertEquals(1, users.update(user));
        User read = users.getUserById("u1");
        assertEquals("Ana Clara", read.getName());
        assertEquals(25, read.getAge());
        assertEquals("Homem, Mulher", read.getFavoriteGender());
        assertEquals(-23.5, read.getLatitude(), 0);
        assertEquals(3, read.getSuperSouls());
        // The numeric id set on the entity survives the round trip alongside the string userId.
        assertEquals(5, read.getId());
        assertEquals(5, users.getLoggedUser().getId());
        assertEquals("false", users.getLoggedUser().getIsPremium());
        users.clearUsers();
        // After clearUsers, getLoggedUser still returns an object, but with an empty userId.
        assertEquals("", users.getLoggedUser().getUserId());

        SignDAO signs = new SignDAO(context);
        Sign sign = new Sign();
        sign.setId("11");
        sign.setSid(11);
        sign.setName("Aquário");
        sign.setIconChat("chat.png");
        signs.insert(sign);
        sign.setBegin("21/01");
        // Setting the begin date after insert and updating shows that update writes fields the
        // insert left empty.
        assertEquals(1, signs.update(sign));
        assertEquals("21/01", signs.getLoggedUserSign().getBegin());
        assertEquals("chat.png", signs.getLoggedUserSign().getIconChat());
        signs.clearSigns();
        assertEquals("", signs.getLoggedUserSign().getName());

        AffinityDAO affinities = new AffinityDAO(context);
        Affinity leo = new Affinity();
        leo.setName("Leão");
        leo.setSign("Áries");
        leo.setValue(5);
        Affinity libra = new Affinity();
        libra.setName("Libra");
        libra.setSign("Touro");
        libra.setValue(2);
        // insert takes a whole list; both rows are then counted by getSignAffinities.
        affinities.insert(Arrays.asList(leo, libra));
        assertEquals(2, affinities.getSignAffinities().size());
        assertEquals(5, affinities.getAffinityByName("Leão").getValue());
        // getAffinityById looks up by the sign field: Touro finds the row named Libra.
        assertEquals("Libra", affinities.getAffinityById("Touro").getName());
        affinities.clearAffinities();
        assertEquals(0, affinities.getSignAffinities().size());

        CardDAO cards = new CardDAO(context);
        Card card = new Card();
        card.setUserId("u2");
        card.setId(7);
        card.setName("Bia");
        card.setPhoto10("p10.jpg");
        cards.insert(card);
        card.setAge(27);
        assertEquals(1, cards.update(card));
        // getCard reads back the single stored card with its updated age.
        assertEquals(27, cards.getCard().getAge());
        assertEquals("p10.jpg", cards.getCard().getPhoto10());
        assertEquals(7, cards.getCard().getId());
        cards.clearCards();
        assertEquals("", cards.getCard().getUserId());

        MatchDAO matches = new MatchDAO(context);
        Match match = new Match();
        match.setUserId("u3");
        match.setName("Carla");
        matches.insert(match);
        match.setLastMessage("Oi");
        assertEquals(1, matches.update(match));
        // getMatch returns the stored match with the last message set by update.
        assertEquals("Oi", matches.getMatch().getLastMessage());
        assertEquals("u3", matches.getMatch().getUserId());
        matches.clearMatch();
        assertEquals("", matches.getMatch().getUserId());

        ContactDAO contacts = new ContactDAO(context);
        Contact contact = new Contact();
        contact.setId(4);
        contact.setContactId("u4");
        contact.setName("Duda");
        contacts.insert(contact);
        contact.setLastMessageHour("10:30");
        assertEquals(1, contacts.update(contact));
        // getContacts returns a list; its first entry carries the hour set by update.
        assertEquals("10:30", contacts.getContacts().get(0).getLastMessageHour());
        assertEquals("u4", contacts.getContacts().get(0).getContactId());
        contacts.clearContact();
        assertTrue(contacts.getContacts().isEmpty());
    }

    /** A database installed at version 10 or 11 opens at 12 with the columns added since. */
    @Test
    public void oldDatabasesUpgrade() {
        // Runs the upgrade once from each older version, deleting the file first so every pass
        // starts from the bare schema.
        for (int version = 10; version <= 11; version++) {
            context.deleteDatabase("Souls");
            SQLiteDatabase old = context.openOrCreateDatabase("Souls", Context.MODE_PRIVATE, null);
            for (String table : new String[]{"Signs", "User", "Affinity", "Cards", "Match"}) {
                // Each old table has only its key column, so the upgrade itself must add every
                // column queried below.
                old.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY)");
            }
            // The stored version is what the helper compares with its own version 12 to decide on
            // an upgrade.
            old.setVersion(version);
            old.close();
            // Opening through DBAccess triggers the upgrade from the stored version.
            SQLiteDatabase upgraded = new DBAccess(context).getReadableDatabase();
            // rawQuery throws if a table or column is missing, so closing the cursor is the whole
            // check. Contact was not among the old tables, so the upgrade must create it.
            upgraded.rawQuery("SELECT signChatIcon FROM Contact", null).close();
            // From version 10 the User table must gain isPremium, lastLogin, FCM and latitude.
            // From version 11 only photoUrl10 is checked.
            upgraded.rawQuery("SELECT " + (version == 10 ? "isPremium, lastLogin, FCM, latitude" : "photoUrl10") + " FROM User", null).close();
            upgraded.close();
        }
    }

    /** The splash may leave a row before the login's: the logged user is the last row. */
    @Test
    public void loggedUserIsTheLastRow() {
        // Two rows are inserted in order, and getLoggedUser must return the later one.
        UserDAO users = new UserDAO(context);
        User first = new User();
        first.setUserId("old");
        users.insert(first);
        User second = new User();
        second.setUserId("new");
        users.insert(second);
        assertEquals("new", users.getLoggedUser().getUserId());
    }
}
