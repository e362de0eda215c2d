/*
 * Checks the settings screen opened from the cards screen. It loads the member's stored favourite
 * gender and age range into two checkboxes and two text fields, saves changes to the local row and
 * to the server record, and on back returns to the cards with the new filter applied. The ages are
 * typed as text but stored as numbers, as the Long values read from the server show.
 */
package com.britelor.soulsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.britelor.soulsapp.Activities.NavigationActivity;
import com.britelor.soulsapp.Activities.SettingsActivity;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.User;
import com.google.firebase.database.DataSnapshot;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** New favourite gender and age range are saved on both sides, and the cards follow. */
    @Test
    public void changesSearchAndCardsFollow() throws Exception {
        // The men aged 35 and 45 who like men let the new range of 30 to 40 keep the first and
        // drop the second. The woman drops out because of the gender change.
        User me = Host.member("joao@souls.example", "João", "Homem", "Mulher", 30);
        Host.member("ana@souls.example", "Ana", "Mulher", "Homem", 25);
        Host.member("davi@souls.example", "Davi", "Homem", "Homem", 35);
        Host.member("edu@souls.example", "Edu", "Homem", "Homem", 45);
        NavigationActivity navigation = Host.cards("joao@souls.example");
        navigation.findViewById(R.id.configBtn).performClick();
        SettingsActivity settings = Host.next(navigation);
        CheckBox men = (CheckBox) settings.findViewById(R.id.checkManOther);
        CheckBox women = (CheckBox) settings.findViewById(R.id.checkWomanOther);
        EditText minimumAge = (EditText) settings.findViewById(R.id.minimumAge);
        EditText maximumAge = (EditText) settings.findViewById(R.id.maximumAge);
        assertTrue(women.isChecked());
        assertFalse(men.isChecked());
        // For this member the form opens on the range 18 to 30.
        assertEquals("18", minimumAge.getText().toString());
        assertEquals("30", maximumAge.getText().toString());

        men.setChecked(true);
        women.setChecked(false);
        minimumAge.setText("30");
        maximumAge.setText("40");
        // Saving writes to the local row and to the server before control returns here, so both
        // are read right away.
        settings.findViewById(R.id.settings_save).performClick();
        User row = new UserDAO(settings).getLoggedUser();
        assertEquals("Homem", row.getFavoriteGender());
        assertEquals(40, row.getMaximumAge());
        DataSnapshot server = Host.read("Users/" + me.getUserId());
        assertEquals("Homem", server.child("favoriteGender").getValue());
        // Numbers typed into the text fields come back from the server as Long values.
        assertEquals(30L, server.child("minimumAge").getValue());
        assertEquals(40L, server.child("maximumAge").getValue());

        settings.onBackPressed();
        Intent back = shadowOf(settings).peekNextStartedActivity();
        // The intent going back carries the extra activity set to settings.
        assertEquals("settings", back.getStringExtra("activity"));
        NavigationActivity again = Host.next(settings);
        Host.until(() -> Host.shown(again).size() == 1);
        // Only the man aged 35 fits both the new gender and the new range.
        assertEquals(Arrays.asList("Davi, 35"), Host.shown(again));
    }
}
