package com.soltator.models;

/**
 * Constants for the various types of sign-ins
 *
 */
public class SignInType {
    /**
     * Values are not contiguous: 7 is used for unregistered sign-ins. Persisted or sent values
     * must keep these exact numbers.
     */
    public static final int SIGN_IN_TYPE_EMAIL = 1;
    public static final int SIGN_IN_TYPE_FB = 2;
    public static final int SIGN_IN_TYPE_GOOGLE = 3;
    public static final int SIGN_IN_TYPE_UNREGISTERED = 7;
}
