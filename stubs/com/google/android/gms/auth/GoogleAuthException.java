// Stand-in for Google's auth token API (see GoogleAuthUtil): the token request failed.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
