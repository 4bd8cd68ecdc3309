/*
 * Each time the effect starts, this creates a ListenerDisposable that holds the shared press-state
 * holder and the sink, so the press can be released later.
 */
package app.ui3

import app.state.EffectScope
import app.state.MutableValue
import interaction.InteractionSink
import interaction.PressEvent
import kotlin.jvm.internal.Lambda

class DisposableEffectFactory(
   val listenerState: MutableValue<PressEvent?>,
   val listener: InteractionSink?
) : Lambda<ListenerDisposable>(1),
   (EffectScope) -> ListenerDisposable {

   override fun invoke(scope: EffectScope): ListenerDisposable {
      return ListenerDisposable(listenerState, listener)
   }
}
