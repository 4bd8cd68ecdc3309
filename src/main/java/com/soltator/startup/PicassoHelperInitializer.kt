/*
 * An androidx.startup initializer with no dependencies that sets up PicassoHelper with the
 * application context and false.
 */
package com.soltator.startup

import android.content.Context
import com.soltator.views.PicassoHelper
import androidx.startup.Initializer

class PicassoHelperInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        PicassoHelper.setup(context.applicationContext, false)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
