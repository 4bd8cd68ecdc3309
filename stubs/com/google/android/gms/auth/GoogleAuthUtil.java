// Stand-in for Google's auth token API (com.google.android.gms:play-services-auth-base, which no
// registry here serves): no Google account is signed in on this machine, so no token is given.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        throw new GoogleAuthException("No Google account is signed in");
    }

    public static void clearToken(Context context, String token) throws IOException, GoogleAuthException {
    }
}
