package com.britelor.soulsapp.Entity;

/**
 * A profile list entry; QueryOnFirebase.getProfiles returns a list of these.
 */
public class Profile {
}
