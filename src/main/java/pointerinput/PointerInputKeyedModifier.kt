/*
 * Returns a composable Modifier extension that remembers one SuspendingPointerInputFilter per view
 * configuration and runs the gesture block on it inside a LaunchedEffect.
 */
package pointerinput

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.a0_2

fun PointerInputKeyedModifier(
    vararg keys: Any?,
    block: suspend PointerInputScope.() -> Unit
): @Composable Modifier.() -> Modifier = {
    val viewConfiguration = a0_2.e_4.current
    val density = a0_2.m_3.current
    val filter = remember(viewConfiguration) {
        SuspendingPointerInputFilter(
            density, viewConfiguration
        )
    }
    LaunchedEffect(filter, *keys) {
        // The effect restarts, cancelling the running block, whenever the filter or any of the
        // keys changes.
        filter.block()
    }
    filter
}
