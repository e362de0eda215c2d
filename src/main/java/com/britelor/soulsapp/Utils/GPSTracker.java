package com.britelor.soulsapp.Utils;

/**
 * The location tracker the screens hold a reference to; the lookup itself is LocationHelper's.
 */
public class GPSTracker extends LocationHelper {
}
