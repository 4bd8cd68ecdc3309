/*
 * Stand-in for Firebase Remote Config, which no registry here serves. There is no config server:
 * fetch completes with nothing new, so the values are the XML defaults set by the app. Only the
 * members the app calls are here.
 */
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;
}
