package com.soltator.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

/**
 * A text setting of the profile (bio, website); SettingsBaseFragment2 edits it in a
 * SoltatorEditTextPrefsDialogFragment, which may leave it empty.
 */
public class SoltatorEditTextPreference extends EditTextPreference {

    public SoltatorEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
