/*
 * Provides pointerInput modifiers keyed by one or two values. Each one, through composed,
 * remembers a SuspendingPointerInputFilter for its call site and runs the supplied suspend block
 * with that filter as its PointerInputScope inside a LaunchedEffect. The filter itself is returned
 * as the modifier.
 */
package pointerinput

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.a0_2
import androidx.compose.ui.platform.l0_2

object PointerInputModifiers {

    val defaultOptions = PointerInputOptions(false, true, 1)

    val defaultDispatcher = BoolBuffer(vt.u_2.a)

    fun Modifier.pointerInput(
        key: Any?,
        block: suspend PointerInputScope.() -> Unit
    ): Modifier = composed(l0_2.a_6) {
            val viewConfiguration = a0_2.e_4.current
            val density = a0_2.m_3.current
            // The filter is rebuilt only when viewConfiguration changes; a later density change
            // keeps the existing filter.
            val filter = remember(viewConfiguration) {
                SuspendingPointerInputFilter(
                  density, viewConfiguration
                )
            }
            // A new key value or a new filter cancels the running block and starts it again.
            LaunchedEffect(filter, key) {
                filter.block()
            }
            filter
        }

    /**
     * Same as the single-key form, but the block restarts when either key1 or key2 changes.
     */
    fun Modifier.pointerInput(
        key1: Any?,
        key2: Any?,
        block: suspend PointerInputScope.() -> Unit
    ): Modifier = composed(l0_2.a_6) {
        val viewConfiguration = a0_2.e_4.current
        val density = a0_2.m_3.current
        val filter = remember(viewConfiguration) {
            SuspendingPointerInputFilter(
              density, viewConfiguration
            )
        }
        LaunchedEffect(filter, key1, key2) {
            filter.block()
        }
        filter
    }

}
