/*
 * Declares a single invalidate callback with no arguments or result.
 */
package app.state

interface Invalidatable {
    fun invalidate()
}
