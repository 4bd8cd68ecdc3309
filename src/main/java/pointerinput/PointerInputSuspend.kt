/*
 * Runs the block with the filter as its PointerInputScope receiver and suspends until it returns.
 */
package pointerinput

import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputSuspend(
    block: suspend PointerInputScope.() -> Unit,
    filter: SuspendingPointerInputFilter
) {
    filter.block()
}
