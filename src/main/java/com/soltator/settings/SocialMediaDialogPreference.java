package com.soltator.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A settings row for a social network account; SettingsBaseFragment2 opens it in a
 * SocialMediaDialogFragmentCompat when the device is online.
 */
public class SocialMediaDialogPreference extends DialogPreference {

    public SocialMediaDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
