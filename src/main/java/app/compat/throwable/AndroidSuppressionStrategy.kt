/*
 * Adds a suppressed exception with Throwable.addSuppressed when the reflected SDK level is 19 or
 * higher, or unknown, and otherwise hands it to the base strategy.
 */
package app.compat.throwable

import platform.SuppressionStrategy

open class AndroidSuppressionStrategy : SuppressionStrategy() {
    override fun addSuppressed(throwable: Throwable, suppressed: Throwable) {
        // Null means the level could not be read, so the native call is used.
        if (SdkVersion.sdkInt.let { sdk -> sdk == null || sdk >= 19 }) {
            throwable.addSuppressed(suppressed)
        } else {
            super.addSuppressed(throwable, suppressed)
        }
    }

    // Android SDK version read by reflection; null when unavailable or not positive.
    object SdkVersion {
        @JvmField
        val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")[null] as? Int
        }.getOrNull()?.takeIf { int -> int > 0 }
    }
}
