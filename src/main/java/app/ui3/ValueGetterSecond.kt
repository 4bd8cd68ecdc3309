/*
 * Reads the owner's current state.layout each time it is called.
 */
package app.ui3

import kotlin.jvm.internal.Lambda

class ValueGetterSecond(
   val owner: KeywordComparators
) : Lambda<Any?>(0),
   () -> Any? {

   override fun invoke(): Any? {
      return owner.state.layout
   }
}
