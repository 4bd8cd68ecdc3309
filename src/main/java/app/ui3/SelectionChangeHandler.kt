/*
 * Applies a requested selection range to a text value and reports whether it changed anything. It
 * returns true only when the handler is enabled, the range differs from the current selection, and
 * both ends lie within 0..text.length.
 */
package app.ui3

import app.codec.Text40Encoder
import kotlin.jvm.internal.Lambda
import selection.SelectionController
import textinput.TextValue
import textlayout.SelectionRange

class SelectionChangeHandler(
   val enabled: Boolean,
   val value: TextValue,
   val state: SelectionController,
   val onChange: (TextValue) -> Unit
) : Lambda<Boolean>(3),
   (Int, Int, Boolean) -> Boolean {

   override fun invoke(start: Int, end: Int, touchMode: Boolean): Boolean {
      val result: Boolean
      if (enabled && (start != SelectionRange.getStart(value.selection) || end != SelectionRange.getEnd(value.selection))) {
         val minIndex = if (start > end) end else start
         val maxIndex = if (start < end) end else start
         // For example, with text "hello" of length 5, the call (0, 6) fails this check: the
         // toolbar is hidden, the selection is deactivated, and the result is false.
         if (minIndex < 0 || maxIndex > value.text.length) {
            val controller = state
            controller.textState?.toolbarShown = false
            controller.setSelectionActive(false)
            result = false
         } else {
            // For the call (4, 2) outside touch mode, the min is 2 and the max is 4, so the
            // selection starts. The range is packed as (4, 2), which keeps its direction.
            if (!touchMode && start != end) {
               state.startSelection()
            } else {
               val controller = state
               controller.textState?.toolbarShown = false
               controller.setSelectionActive(false)
            }

            onChange.invoke(TextValue(value.text, Text40Encoder.packRange(start, end), null, 4))
            result = true
         }
      } else {
         result = false
      }

      return result
   }
}
