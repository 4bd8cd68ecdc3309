/*
 * An androidx.startup initializer with no dependencies; create only reads the application context
 * and keeps no reference.
 */
package com.soltator.startup

import android.content.Context
import androidx.startup.Initializer

class StethoUtilsInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        context.applicationContext
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
