package com.soltator.startup

import android.content.Context
import android.util.DisplayMetrics
import crash.CrashReporter
import androidx.startup.Initializer

class CrashlyticsInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Set user id for crash reports
        val sharedPreferences =
            context.getSharedPreferences("wine_list", android.content.Context.MODE_PRIVATE)
        // Zero is the default when no user id is stored, so it is treated as logged out and no
        // identifier is set.
        val userId = sharedPreferences.getLong("userId", 0)
        if (userId != 0L) {
            // The crash reporter keeps the id (at most 1024 characters) as the user of its
            // reports; setting the same id again changes nothing.
            CrashReporter.getInstance().setCustomKey("user_id", userId.toString().take(1024))
        }

        // Fill dpi field
        val densityDpi = context.resources.displayMetrics.densityDpi
        val dpi = when {
            densityDpi == DisplayMetrics.DENSITY_LOW -> "ldpi"
            densityDpi == DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
            densityDpi == DisplayMetrics.DENSITY_HIGH -> "hdpi"
            densityDpi == DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
            // DENSITY_420 has no short bucket name, so the constant name itself is reported.
            densityDpi == DisplayMetrics.DENSITY_420 -> "DENSITY_420"
            densityDpi == DisplayMetrics.DENSITY_XXHIGH -> "xxhdpi"
            densityDpi == DisplayMetrics.DENSITY_XXXHIGH -> "xxxhdpi"
            else -> "unknown: " + context.resources.displayMetrics.densityDpi
        }
        CrashReporter.getInstance().setCustomKey("dpi", dpi)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
