/*
 * Builds the selection modifier for a text field inside composition. It keeps one HandleState per
 * call site across recompositions and passes it, with the constructor's fields, into a
 * SelectionModifierConfig. The result is a composed modifier whose factory wraps a
 * SelectionModifierBuilder. The two startGroup calls must be matched by the two endGroup calls for
 * the composer to stay balanced.
 */
package app.ui3

import androidx.compose.ui.platform.NoInspectorInfo
import app.state.StateTracker
import kotlin.jvm.internal.Lambda
import modifiers.ModifierFactory
import selection.HandleState
import selection.SelectionController
import textinput.PositionMapping
import textinput.TextValue
import ui.ComposedModifiers
import ui.UiModifier

class ComposedTextFieldModifier(
   val textFieldState: MentionPatterns,
   val selectionState: SelectionController,
   val layoutResult: TextValue,
   val singleLine: Boolean,
   val enabled: Boolean,
   val keyboardOptions: PositionMapping,
   val textStyleState: ScrollPosition
) : Lambda<UiModifier>(3),
   (UiModifier, StateTracker, Int) -> UiModifier {

   override fun invoke(modifier: UiModifier, composer: StateTracker, changed: Int): UiModifier {
      composer.startGroup(-1205065080)
      composer.startGroup(-3687241)

      // The remembered slot holds the EMPTY marker only on the first composition, so a HandleState
      // is created and stored once and then reused on later recompositions.
      val handleState = composer.rememberedValue().let {
         if (it == StateTracker.Markers.EMPTY) {
            val value = HandleState()
            composer.updateRememberedValue(value)
            value
         } else it
      }
      composer.endGroup()

      val config = SelectionModifierConfig(textFieldState, selectionState, layoutResult, singleLine, enabled, handleState as HandleState, keyboardOptions, textStyleState, null, 256)
      return ComposedModifiers.composed(UiModifier.Empty.INSTANCE, NoInspectorInfo, ModifierFactory(
         SelectionModifierBuilder(config)))
         .also {
            // The outer group is closed only after the composed modifier is built, which keeps it
            // the last call before returning.
            composer.endGroup()
         }
   }
}
