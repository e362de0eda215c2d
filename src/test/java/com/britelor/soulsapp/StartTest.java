/*
 * Checks that the splash sends a first run to the intro screen and a later run to the login
 * screen. Two splash instances are started one after the other in the same application, each
 * followed by the 6000 ms wait.
 */
package com.britelor.soulsapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.britelor.soulsapp.Activities.LoginActivity;
import com.britelor.soulsapp.Utils.IntroActivity;
import com.britelor.soulsapp.Utils.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** The splash leads to the intro on the first run and to the login after that. */
    @Test
    public void splashOpensIntroOnFirstRunThenLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.wait(6000);
        assertEquals(IntroActivity.class, Host.next(splash).getClass());

        // A second splash in the same application is expected to skip the intro, because the first
        // run has already been recorded.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.wait(6000);
        assertEquals(LoginActivity.class, Host.next(splash).getClass());
    }
}
