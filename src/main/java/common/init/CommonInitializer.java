package common.init;

import com.google.android.gms.internal.mlkit_common.zzlw;

import config.CommonConfig;

/**
 * Calls zzlw.zzb with the tag "common" on construction; the passed config is not read.
 */
public final class CommonInitializer {

    public CommonInitializer(final CommonConfig config) {
        zzlw.zzb("common");
    }
}
