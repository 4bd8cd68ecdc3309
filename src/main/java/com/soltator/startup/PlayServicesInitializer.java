/*
 * Runs at startup to have Play services install or update the security provider; an exception is
 * logged rather than thrown, so it does not stop startup, and the initializer returns no value.
 */
package com.soltator.startup;

import android.content.Context;

import android.util.Log;

import java.util.Collections;
import java.util.List;

import com.google.android.gms.security.ProviderInstaller;

import androidx.startup.Initializer;

public class PlayServicesInitializer implements Initializer<Object> {

    @Override
    public Object create(final Context context) {
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (Exception e) {
            Log.e("PlayServicesInitializer", "Exception: ", e);
        }
        return null;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
