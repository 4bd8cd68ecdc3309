/*
 * On dispose, a press that is still recorded is sent to the sink as a ReleaseEvent and then
 * cleared. When no press is recorded, nothing happens.
 */
package app.ui3

import app.state.EffectHandle
import app.state.MutableValue
import interaction.InteractionSink
import interaction.PressEvent
import interaction.ReleaseEvent

class ListenerDisposable(
   val listenerState: MutableValue<PressEvent?>,
   val listener: InteractionSink?
) : EffectHandle {

   override fun dispose() {
      listenerState.value?.let {
         val release = ReleaseEvent(it)
         listener?.emit(release)
         // The state is cleared even when the listener is null.
         listenerState.value = null
      }
   }
}
