package common.init;

// R8 merged ML Kit common internal code here (its logging setup and config component); no app code uses it: the library runs its own.
/*
import com.google.android.gms.internal.mlkit_common.zzlw;

import config.CommonConfig;
*/

/**
 * Calls zzlw.zzb with the tag "common" on construction; the passed config is not read.
 */
public final class CommonInitializer {

    public CommonInitializer(final Object config) {
        // R8 merged ML Kit common internal code here (the "common" logger setup); no app code uses it: the library runs its own.
        /*
        zzlw.zzb("common");
        */
    }
}
