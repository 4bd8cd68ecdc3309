// Stand-in for Firebase Performance's Timer (firebase-perf is not served): the moment a gauge
// collection was asked for.
package com.google.firebase.perf.util;

public class Timer {
    public final long micros;

    public Timer() {
        this.micros = System.currentTimeMillis() * 1000L;
    }

    public long getMicros() {
        return micros;
    }
}
