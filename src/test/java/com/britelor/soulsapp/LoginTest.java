/*
 * Checks the sign-in path: each test calls Host.start first, then starts from the splash or the
 * login screen and checks which activity opens next and what the local user row holds. The splash
 * tests wait 6000 ms before Host.next reads the started activity, so the splash must be built
 * before that wait. The last test feeds bad input to the form and expects a toast for each case,
 * no next screen and no signed-in Firebase user.
 */
package com.britelor.soulsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.britelor.soulsapp.Activities.FormActivity;
import com.britelor.soulsapp.Activities.LoginActivity;
import com.britelor.soulsapp.Activities.NavigationActivity;
import com.britelor.soulsapp.DAO.UserDAO;
import com.britelor.soulsapp.Entity.User;
import com.britelor.soulsapp.Utils.IntroActivity;
import com.britelor.soulsapp.Utils.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins from the state Host.start prepares rather
        // than from state an earlier test left behind.
        Host.start();
    }

    /** The intro leads on to the login. */
    @Test
    public void introLeadsToLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash is expected to have started its next screen only after this wait. Reading it
        // earlier would find no started activity.
        Host.wait(6000);
        IntroActivity intro = Host.next(splash);
        intro.findViewById(R.id.intro_button).performClick();
        assertEquals(LoginActivity.class, Host.next(intro).getClass());
    }

    /** A new account keeps its row (tutorial done) and goes on to the profile form. */
    @Test
    public void newAccountGoesToForm() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.wait(6000);
        // A new address with no profile on the server is expected to land on FormActivity. The
        // assignment's type makes that part of the check.
        FormActivity form = Host.login("nova@souls.example");
        assertEquals("login", form.getIntent().getStringExtra("lastActivity"));
        User row = new UserDAO(form).getLoggedUser();
        assertEquals("nova@souls.example", row.getEmail());
        assertEquals(1, row.getTutorialDone());
        // The locally stored id of a new account is expected to be exactly 32 characters long.
        assertEquals(32, row.getUserId().length());
    }

    /**
     * A member created on the server before the sign-in is expected to reach NavigationActivity.
     * The local row takes that member's server id, name and profile flag rather than new values.
     */
    @Test
    public void profileOnServerGoesToCards() throws Exception {
        User member = Host.member("ana@souls.example", "Ana", "Mulher", "Homem", 25);
        NavigationActivity navigation = Host.login("ana@souls.example");
        User row = new UserDAO(navigation).getLoggedUser();
        assertEquals(member.getUserId(), row.getUserId());
        assertEquals("Ana", row.getName());
        assertEquals(1, row.getHasProfile());
    }

    /** An empty field or a malformed address is refused before any sign-in. */
    @Test
    public void badInputIsRefused() throws Exception {
        // Built directly without the splash, so this test needs no Host.wait.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("ana@");
        ((EditText) login.findViewById(R.id.password)).setText("segredo");
        login.findViewById(R.id.login_button).performClick();
        // An address with nothing after the at-sign fails the format check while both fields are
        // filled.
        assertEquals("E-mail inválido", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.email)).setText("");
        // With the e-mail cleared, the empty-field check gives its own message. That message
        // differs from the format one.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Preencha todos os campos", ShadowToast.getTextOfLatestToast());
        // Runs any queued main-thread work first. A delayed start of another screen would then
        // show up in the assertion below.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());
    }
}
