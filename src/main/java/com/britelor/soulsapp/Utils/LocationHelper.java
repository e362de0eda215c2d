/*
 * Finds the device's last known position as a LocationPoint, without asking for a new fix. The
 * lookup asks LocationManager for the best enabled provider under a low-power, no-cost Criteria,
 * once at fine accuracy and once at coarse. The coarse provider's reading is taken first, then a
 * fine provider's reading, when present, replaces it. Because the class extends Activity,
 * getSystemService and the permission checks run on this Activity as their Context. getLocation
 * can therefore only be called once the Activity is attached, after onCreate.
 */
package com.britelor.soulsapp.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

public class LocationHelper extends Activity {


    /**
     * Returns null without a location permission, or when no enabled provider has a last known
     * fix.
     */
    public LocationPoint getLocation(){
        LocationPoint location = null;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Altitude and bearing are not needed, cost is not allowed and power use is low. Only the
        // accuracy changes between the two lookups below.
        Criteria criteria = new Criteria();
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // true limits the choice to enabled providers, so null means no enabled provider matches.
        String provider = locationManager.getBestProvider(criteria, true);

        // The same Criteria object is reused, so the second query differs from the first only in
        // accuracy.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        String provider2 = locationManager.getBestProvider(criteria, true);

        if(provider2!=null){
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return location;
            }

            // This is a cached fix that may be old or null. No update is requested.
            Location loc = locationManager.getLastKnownLocation(provider2);

            if(loc != null){
                double latitude = loc.getLatitude();
                double longitude = loc.getLongitude();
                location = new LocationPoint(latitude, longitude);
            }
        }

        // A fine location, when available, overrides the coarse one
        if(provider != null){
            Location loc = locationManager.getLastKnownLocation(provider);

            if(loc != null){
                double latitude = loc.getLatitude();
                double longitude = loc.getLongitude();
                location = new LocationPoint(latitude, longitude);
            }
        }

        // This is null when neither lookup produced a fix, otherwise the fine result if there was
        // one, else the coarse result.
        return  location;
    }

}
