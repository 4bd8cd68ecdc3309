/*
 * Adds direct access to the current value and its dependencies.
 */
package app.state

interface DerivedStateView<T> : a2_2<T> {

    fun currentValue(): T

    fun dependencies(): Set<n0.e0_2>

}
