// Stand-in for Firebase Authentication (a sign-in service, not served here).
package com.google.firebase.auth;

/** What a sign-in task completes with. */
public class AuthResult {
}
