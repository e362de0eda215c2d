/*
 * Holds constants shared across the app: an e-mail pattern, 0/1 integer codes and string markers
 * for stored states, premium ids, credentials and the FCM endpoint.
 */
package com.britelor.soulsapp.Helpers;

import java.util.regex.Pattern;

public class Values {
    static public final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
                    + "\\@"
                    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                    + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
                    + ")+"
    );

    static public final int FALSE = 0;
    static public final int TRUE = 1;

    static public final int SYNC = 1;
    static public final int NOT_SYNC = 0;

    static public final int VIEWD = 1;
    static public final int NOT_VIEWD = 0;

    static public final int LOGGED_USER = 1;

    static public final int IS_COMPLETED = 1;

    static public final String IS_PAST = "IS_PAST";
    static public final String IS_FUTURE = "IS_FUTURE";

    static public final String CLOSED = "CLOSED";
    static public final String NOT_CLOSED = "NOT_CLOSED";

    static public final String READ = "READ";
    static public final String UNREAD = "UNREAD";


    static public final String EMAIL_ADDRESS = "app@mail.example";
    static public final String EMAIL_PASSWORD = "YOUR_EMAIL_PASSWORD";

    static public final String PREMIUM_ONE_MONTH_ID = "vip_1_mes";
    static public final String PREMIUM_THREE_MONTHS_ID = "vip_3_meses";
    static public final String PREMIUM_SIX_MONTHS_ID = "vip_6_meses";

    static public final String GOOGLE_PLAY_API_ACCESS_TOKEN = "YOUR_GOOGLE_PLAY_API_ACCESS_TOKEN";
    static public final String GOOGLE_PLAY_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

    /**
     * Pushes are posted to this endpoint with the server key; a run or a test may point it at
     * another server.
     */
    static public String FCM_URL = "https://fcm.googleapis.com/fcm/send";
    static public final String FCM_SERVER_KEY = "YOUR_FCM_SERVER_KEY";

    static public final int TIME_PICKER_INTERVAL = 15;
}
