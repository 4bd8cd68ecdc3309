package com.soltator.startup

import android.content.Context
import android.util.DisplayMetrics
import ba.f_2
import ga.h_2
import androidx.startup.Initializer
import java.util.Objects

class CrashlyticsInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Set user id for crash reports
        val sharedPreferences =
            context.getSharedPreferences("wine_list", android.content.Context.MODE_PRIVATE)
        // Zero is the default when no user id is stored, so it is treated as logged out and no
        // identifier is set.
        val userId = sharedPreferences.getLong("userId", 0)
        if (userId != 0L) {
            val metadata = f_2.a().a.g.d
            Objects.requireNonNull(metadata)
            // The id string is passed with a limit of 1024 before being stored.
            val identifier = ga.b_2.b(userId.toString(), 1024)
            // Only store and persist the id when it changed
            val changed = synchronized(metadata.f) {
                // Comparing under the lock avoids queueing a persist when the same user id is set
                // again on every start.
                if (identifier == metadata.f.reference) {
                    false
                } else {
                    metadata.f.set(identifier, true)
                    true
                }
            }
            if (changed) {
                // Persisting is queued only after the lock is released, so the lock is not held
                // during that work.
                metadata.b.b(h_2(metadata, 0))
            }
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
        f_2.a().a.c("dpi", dpi)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
