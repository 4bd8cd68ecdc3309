package com.soltator.startup

import android.content.Context
import c00.c_2
import c00.d_2
import q3.b_2

class EventBusInitializer : b_2<Unit> {
    override fun b(context: Context) {
        try {
            val builder = c_2()
            builder.a = false
            // Install the default instance; it may only be set once
            synchronized(c00.b_2::class.java) {
                if (c00.b_2.r != null) {
                    throw d_2("Default instance already exists. It may be only set once before it's used the first time to ensure consistent behavior.")
                }
                c00.b_2.r = c00.b_2(builder)
            }
        } catch (e: Exception) {
        }
    }

    override fun a(): List<Class<out b_2<*>>> {
        return emptyList()
    }
}
