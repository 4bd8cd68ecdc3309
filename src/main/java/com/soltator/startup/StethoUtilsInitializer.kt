package com.soltator.startup

import android.content.Context
import q3.b_2

class StethoUtilsInitializer : b_2<Unit> {

    override fun b(context: Context) {
        // The value is read and dropped, so this initializer has no effect.
        context.applicationContext
    }

    override fun a(): List<Class<out b_2<*>>> {
        return emptyList()
    }
}
