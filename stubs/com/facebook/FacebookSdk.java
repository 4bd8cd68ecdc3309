package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (the SDK is not served here): tells whether an
 * activity result's request code is in the SDK's range (it starts at 0xface, as in the SDK).
 * No Facebook activity is ever started here, so no such result arrives.
 */
public final class FacebookSdk {
    public static final int CALLBACK_OFFSET = 0xface;

    private FacebookSdk() {
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= CALLBACK_OFFSET && requestCode < CALLBACK_OFFSET + 100;
    }
}
