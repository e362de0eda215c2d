/*
 * Holds four fixed image download URLs, one per affinity value image from 2 to 5, and hands them
 * out through static getters. Each getter returns its matching static field as it stands. The
 * fields are package-private and not final, so a getter gives whatever value the field holds at
 * the moment of the call.
 */
package com.britelor.soulsapp.Utils;

public class AffinitiesValuesIcon {
    static String two = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Affinities%2Fvalues%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    static String three = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Affinities%2Fvalues%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    static String four = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Affinities%2Fvalues%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    static String five = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Affinities%2Fvalues%2F5.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";

    public static String getIconTwo() {return two;}
    public static String getIconThree() {return three;}
    public static String getIconFour() {return four;}
    public static String getIconFive() {return five;}
}
