/*
 * Requests focus for the owner, passing the inverse of collapsed, and always reports success.
 */
package app.ui3

import focus.FocusTarget
import kotlin.jvm.internal.Lambda

class SelectionFocusAction(
   val owner: MentionPatterns,
   val selection: FocusTarget,
   val collapsed: Boolean
) : Lambda<Boolean>(0),
   () -> Boolean {

   override fun invoke(): Boolean {
      ApiClient.requestFocus(owner, selection, !collapsed)
      return true
   }
}
