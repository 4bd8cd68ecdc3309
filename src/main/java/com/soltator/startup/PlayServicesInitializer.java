package com.soltator.startup;

import android.content.Context;

import com.google.android.gms.internal.mlkit_vision_text_common.LogHelper;

import java.util.Collections;
import java.util.List;

import playservices.PlayServices;

import startup.Initializer;

/**
 * Startup initializer with no dependencies; a failure here is logged and never stops startup.
 */
public class PlayServicesInitializer implements Initializer<Object> {

    @Override
    public Object create(final Context context) {
        // Any exception from initialization is caught and logged, and create always returns null.
        try {
            PlayServices.initialize(context);
        } catch (Exception e) {
            LogHelper.error("Exception: ", e, "PlayServicesInitializer");
        }
        return null;
    }

    @Override
    public List<Class<? extends Initializer<?>>> getDependencies() {
        return Collections.emptyList();
    }
}
