/*
 * Reads the owner's current state.coordinates each time it is called.
 */
package app.ui3

import kotlin.jvm.internal.Lambda

class ValueGetter(
   val owner: KeywordComparators
) : Lambda<Any?>(0),
   () -> Any? {

   override fun invoke(): Any? {
      return owner.state.coordinates
   }
}
