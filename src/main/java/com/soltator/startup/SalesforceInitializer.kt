package com.soltator.startup

import android.content.Context
import q3.b_2
import java.util.Collections

class SalesforceInitializer : b_2<Unit> {

    /**
     * Left empty, so this initializer does no work when run.
     */
    override fun b(context: Context) {
        // Nothing
    }

    override fun a(): List<Class<out b_2<*>>> {
        return Collections.emptyList()
    }
}
