package com.soltator.settings;

import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * The dialog of a social network settings row (its "key" argument names the preference). The
 * sign-up screens also name the networks a new profile is made with through SocialProvider.
 */
public class SocialMediaDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    public enum SocialProvider {
        FB,
        GOOGLE,
        TWITTER
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // The dialog only shows the row's message; closing it changes no setting.
    }
}
