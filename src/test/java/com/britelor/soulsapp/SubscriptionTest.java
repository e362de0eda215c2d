/*
 * Runs the app under Robolectric, with the in-memory Firebase and a billing service that owns
 * nothing and refuses every purchase, and checks that premium status stays off. The first test
 * puts isPremium 1 on a card before the card screen opens. It expects the start-up check to write
 * 0 back, leave the user with 3 super souls and touch no other branch, then repeats the check for
 * a second user under Cards/girl/girl. The second test goes from the card screen through settings,
 * VIP info and the plan list, taps a plan, and waits for the refusal toast.
 */
package com.britelor.soulsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.britelor.soulsapp.Activities.NavigationActivity;
import com.britelor.soulsapp.Activities.SettingsActivity;
import com.britelor.soulsapp.Activities.VIPPlans;
import com.britelor.soulsapp.Activities.VipInfoActivity;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.User;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** With no subscription owned, the start leaves the user not premium with 3 super souls. */
    @Test
    public void startChecksSubscription() throws Exception {
        User ana = Host.member("ana@souls.example", "Ana", "Mulher", "Homem", 25);
        // The 1 is written before the card screen opens, so reading 0 later shows that start-up
        // wrote it back.
        FirebaseDatabase.getInstance().getReference("Cards/girl/boy").child(ana.getUserId()).child("isPremium").setValue(1);
        NavigationActivity navigation = Host.cards("ana@souls.example");

        User row = new UserDAO(navigation).getLoggedUser();
        assertEquals("false", row.getIsPremium());
        assertEquals(3, row.getSuperSouls());
        // The expected values are 3L and 0L because the database keeps whole numbers as Long.
        assertEquals(3L, Host.read("Users/" + ana.getUserId() + "/superSouls").getValue());
        assertEquals(0L, Host.read("Cards/girl/boy/" + ana.getUserId() + "/isPremium").getValue());
        // Cards/girl/girl must still be empty here, since only Ana's branch has been written so
        // far.
        assertNull(Host.read("Cards/girl/girl").getValue());

        User bia = Host.member("bia@souls.example", "Bia", "Mulher", "Homem, Mulher", 25);
        FirebaseDatabase.getInstance().getReference("Cards/girl/girl").child(bia.getUserId()).child("isPremium").setValue(1);
        Host.cards("bia@souls.example");
        assertEquals(0L, Host.read("Cards/girl/girl/" + bia.getUserId() + "/isPremium").getValue());
    }

    /** Settings, VIP info, plans; the store refuses the purchase and nothing changes. */
    @Test
    public void refusedPurchaseChangesNothing() throws Exception {
        User ana = Host.member("ana@souls.example", "Ana", "Mulher", "Homem", 25);
        NavigationActivity navigation = Host.cards("ana@souls.example");
        navigation.findViewById(R.id.configBtn).performClick();
        SettingsActivity settings = Host.next(navigation);
        settings.findViewById(R.id.settings_vip).performClick();
        VipInfoActivity info = Host.next(settings);
        info.findViewById(R.id.vip_confirm_button).performClick();
        VIPPlans plans = Host.next(info);

        plans.findViewById(R.id.plan_three_months).performClick();
        // Waiting for the refusal toast makes sure the purchase attempt has ended before premium
        // status is read. An earlier read would pass even if a later write set premium.
        Host.until(() -> "A assinatura não foi concluída".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("false", new UserDAO(plans).getLoggedUser().getIsPremium());
        assertEquals("false", Host.read("Users/" + ana.getUserId() + "/isPremium").getValue());
    }
}
