package com.soltator.startup

import android.content.Context
import androidx.startup.Initializer
import org.greenrobot.eventbus.EventBus

class EventBusInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        try {
            val builder = EventBus.builder()
            builder.logNoSubscriberMessages(false)
            // Install the default instance; it may only be set once, a second time throws
            // "Default instance already exists"
            builder.installDefaultEventBus()
        } catch (e: Exception) {
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
