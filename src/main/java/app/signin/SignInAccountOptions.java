/*
 * Marker options type for a sign-in API; its equals and hashCode throw a NullPointerException on
 * every call.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

public final class SignInAccountOptions implements Api.ApiOptions {

    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
