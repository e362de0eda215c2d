/*
 * One Robolectric test for three helpers: DatePickerHelper's dd/MM/yyyy formatting from zero-based
 * months and its values for today, OpenActivityHelper's intents with extras and flags, and
 * LocationHelper's last known location, which stays null until the location permission is granted,
 * even after a fix is simulated.
 */
package com.britelor.soulsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.britelor.soulsapp.Activities.LoginActivity;
import com.britelor.soulsapp.Activities.NavigationActivity;
import com.britelor.soulsapp.Helpers.DatePickerHelper;
import com.britelor.soulsapp.Helpers.OpenActivityHelper;
import com.britelor.soulsapp.Utils.LocationHelper;
import com.britelor.soulsapp.Utils.LocationPoint;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** Dates, opening screens, and the last known location. */
    @Test
    public void helpersDoTheirJobs() throws Exception {
        DatePickerHelper dates = new DatePickerHelper();
        // Month 0 formats as 01 and single-digit days are zero-padded, so (2000, 0, 5) reads
        // 05/01/2000.
        assertEquals("05/01/2000", dates.formataData(2000, 0, 5));
        assertEquals("25/12/1999", dates.formataData(1999, 11, 25));
        Calendar today = Calendar.getInstance();
        assertEquals(dates.formataData(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE)), dates.getData());
        assertEquals(today.get(Calendar.MONTH), (int) dates.MONTH);

        Application app = RuntimeEnvironment.getApplication();
        OpenActivityHelper open = new OpenActivityHelper();
        // The started intent must target the class of the activity instance passed in, and carry
        // the int extra under the given key.
        open.openScreenFromMainIntExtras(app, new LoginActivity(), "page", 7);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("page", 0));
        open.openScreenNewTaskClearTopFacebookId(app, new LoginActivity(), "fb1");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertEquals("fb1", started.getStringExtra("facebookId"));
        // The helper adds tag "default" itself; the test never passes it.
        assertEquals("default", started.getStringExtra("tag"));

        LocationHelper helper = Robolectric.buildActivity(LocationHelper.class).create().get();
        assertNull(helper.getLocation());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-22.9);
        here.setLongitude(-43.2);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        // A simulated fix alone is not enough: without ACCESS_FINE_LOCATION granted the lookup
        // still returns null.
        assertNull(helper.getLocation());
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).get();
        // NavigationActivity is only built, not created, and follows the same permission rule.
        assertNull(navigation.getLocation());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationPoint point = helper.getLocation();
        assertEquals(-22.9, point.latitude, 0);
        assertEquals(-43.2, point.longitude, 0);
        // After the grant both screens read the same simulated point, -22.9 and -43.2, checked
        // with zero tolerance.
        assertEquals(-43.2, navigation.getLocation().longitude, 0);
    }
}
