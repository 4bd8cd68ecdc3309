/*
 * On dispose, removes the owner's selectable from its registry when both exist.
 */
package app.ui3

import app.state.EffectHandle

class OwnerDisposable(
   val owner: KeywordComparators
) : EffectHandle {

   override fun dispose() {
      owner.state.selectable?.let {
         owner.registry?.unregister(it)
      }
   }
}
