/*
 * Turns a StyledText into a TextValue with the caret collapsed at the end of the text, forwards it
 * to onValueChange, and always returns true.
 */
package app.ui3

import app.codec.Text40Encoder
import kotlin.jvm.internal.Lambda
import textinput.TextValue
import textlayout.StyledText

class TextValueChangeHandler(
   val onValueChange: (TextValue) -> Unit
) : Lambda<Boolean>(1),
   (StyledText) -> Boolean {

   override fun invoke(value: StyledText): Boolean {
      val text1 = value.text
      // For the text "abc", both ends of the range are packed as 3.
      val text = Text40Encoder.packRange(text1.length, text1.length).let {
         TextValue(text1, it, null, 4)
      }

      onValueChange.invoke(text)

      return true
   }
}
