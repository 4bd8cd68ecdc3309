/*
 * An androidx.startup initializer with no dependencies whose create step does nothing, so running
 * it changes no state.
 */
package com.soltator.startup

import android.content.Context
import androidx.startup.Initializer
import java.util.Collections

class SalesforceInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // Nothing
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return Collections.emptyList()
    }
}
