package com.soltator.startup

import android.content.Context
import com.twitter.sdk.android.core.TwitterAuthConfig
import core.h_2
import core.l_2
import androidx.startup.Initializer

class TwitterHelperInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        val applicationContext = context.applicationContext
            ?: throw IllegalArgumentException("Context must not be null.")
        val config = TwitterAuthConfig(
            "YOUR_TWITTER_CONSUMER_KEY",
            "YOUR_TWITTER_CONSUMER_SECRET"
        )
        // Most optional arguments are passed as null or false, leaving those settings to the
        // library defaults.
        val twitterConfig = l_2(applicationContext.applicationContext, null, config, null, false, null)
        // Only the first call creates the shared instance; later calls keep the existing one and
        // drop the new config.
        synchronized(h_2::class.java) {
            if (h_2.h == null) {
                h_2.h = h_2(twitterConfig)
            }
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
