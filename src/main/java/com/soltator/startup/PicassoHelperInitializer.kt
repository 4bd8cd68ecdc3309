package com.soltator.startup

import android.content.Context
import com.soltator.views.PicassoHelper
import q3.b_2

class PicassoHelperInitializer : b_2<Unit> {

    override fun b(context: Context) {
        // The application context is passed so the helper never holds on to a shorter-lived
        // context.
        PicassoHelper.setup(context.applicationContext, false)
    }

    override fun a(): List<Class<out b_2<*>>> {
        return emptyList()
    }
}
