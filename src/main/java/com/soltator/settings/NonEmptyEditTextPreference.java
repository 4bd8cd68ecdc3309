package com.soltator.settings;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text setting of the profile that may not be left empty (alias, first and last name).
 */
public class NonEmptyEditTextPreference extends SoltatorEditTextPreference {

    public NonEmptyEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
