package com.soltator.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.soltator.CoreApplication;

/**
 * A date picker dialog shown in the app's language, which may differ from the device's.
 */
public class AppLocaleDatePickerDialog extends DatePickerDialog {

    public AppLocaleDatePickerDialog(Context context, int themeResId, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(localized(context), themeResId, listener, year, month, dayOfMonth);
    }

    /**
     * The context with resources in the app's locale; everything else (the window the dialog is
     * added to) stays the given context's.
     */
    public static Context localized(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(CoreApplication.locale);
        final Resources resources = context.createConfigurationContext(configuration).getResources();
        return new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
