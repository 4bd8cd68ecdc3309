// Stand-in for one flag of Google Analytics for Firebase's measurement library
// (com.google.android.gms:play-services-measurement), which no registry here serves: with no
// flag service the flag reads as 0. Only the member the app calls.
package com.google.android.gms.internal.measurement;

public final class zznt {
    public static long zzb() {
        return 0L;
    }
}
