/*
 * Caches a calculation's result in a snapshot record and recomputes it only when the records of
 * the state objects it read have changed. A read goes from getValue to currentValue to
 * currentRecord, which returns the cached result while the stored hash still matches readableHash.
 * Otherwise it runs the calculation in an observing snapshot that collects every state object
 * read, then writes the dependencies, hash and result under the n0.l_2.c lock. Observers from
 * w1_2.a get a before and c after each calculation or hash pass.
 */
package app.state

import java.util.HashSet
import kotlin.collections.List

class DerivedState<T>(
    @JvmField val calculation: eu.a_2<out T>
) : n0.e0_2, DerivedStateView<T> {

    @JvmField
    var first: DerivedStateRecord<T> = DerivedStateRecord()

    @Suppress("UNCHECKED_CAST")
    override fun d(value: n0.f0_2) {
        first = value as DerivedStateRecord<T>
    }

    override fun c(): n0.f0_2 = first

    override fun g(
        previous: n0.f0_2?, current: n0.f0_2?, applied: n0.f0_2?
    ): n0.f0_2? {
        n0.e0_2.a_2.a(this, previous, current, applied)
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun dependencies(): Set<n0.e0_2> {
        // This may run the calculation to learn the dependencies, and falls back to vt.w_2.a when
        // the record holds none.
        val dependencies = currentRecord(n0.l_2.f(first, n0.l_2.g()), n0.l_2.g(), calculation).dependencies
        return dependencies ?: (vt.w_2.a as Set<n0.e0_2>)
    }

    override fun getValue(): T {
        val readObserver = n0.l_2.g().e()
        // Reporting this object lets an enclosing derived calculation record it as one of its
        // dependencies.
        if (readObserver != null) readObserver.invoke(this)
        return currentValue()
    }

    @Suppress("UNCHECKED_CAST")
    override fun currentValue(): T {
        val readable = n0.l_2.f(first, n0.l_2.g())
        return currentRecord(readable, n0.l_2.g(), calculation).result as T
    }

    fun currentRecord(
        readable: DerivedStateRecord<T>,
        snapshot: n0.h_2,
        calculation: eu.a_2<out T>
    ): DerivedStateRecord<T> {
        // Reading a derived is trivial if the dependencies haven't changed
        if (readable.isValid(this, snapshot)) return readable

        // Gather the dependencies and compute the produce value

        val dependencies = HashSet<n0.e0_2>()
        // Each observer's a runs here and its c in the outer finally, so the pair stays balanced
        // even when the calculation throws.
        val observers: List<*> = (w1_2.a.get() as g0.c_2<*>?)
            ?: h0.j_2.d
        for (i in observers.indices) {
            ((observers[i] as ut.j_2<*, *>).a as eu.l_2<Any?, *>).invoke(this)
        }
        val value = try {
            // Records every state object read during the calculation.
            val readObserver = object : eu.l_2<Any, ut.r_2> {
                override fun invoke(it: Any): ut.r_2 {
                    // A calculation that reads its own derived state would recurse, so it fails at
                    // once.
                    if (it === this@DerivedState) {
                        throw IllegalStateException("A derived state cannot calculation cannot read itself")
                    }
                    if (it is n0.e0_2) {
                        dependencies.add(it)
                    }
                    return ut.r_2.a
                }
            }
            val threadSnapshot = n0.l_2.b
            // A current snapshot that is not an n0.b_2 gets a child via o; otherwise, including
            // when none is current, a new n0.h0_2 carries the observer.
            val current = threadSnapshot.get() as n0.h_2?
            val observingSnapshot: n0.h_2 = if (current != null && current !is n0.b_2)
                current.o(readObserver)
            else
                n0.h0_2(current as? n0.b_2, readObserver, null)
            try {
                // h makes the observing snapshot current and returns the one it replaced, which is
                // restored so later reads on this thread stop being recorded.
                val previous = observingSnapshot.h()
                try {
                    calculation.invoke()
                } finally {
                    threadSnapshot.set(previous)
                }
            } finally {
                observingSnapshot.b()
            }
        } finally {
            for (i in observers.indices) {
                ((observers[i] as ut.j_2<*, *>).c as eu.l_2<Any?, *>).invoke(this)
            }
        }
        // Capture all of the observed direct dependencies
        val result: DerivedStateRecord<T> = synchronized(n0.l_2.c) {
            // The hash is taken from the new dependencies in the current snapshot, so isValid
            // keeps matching until a dependency record changes.
            val current = n0.l_2.g()
            val record = n0.l_2.i(first, this, current)
            record.dependencies = dependencies
            record.resultHash = record.readableHash(this, current)
            record.result = value
            record
        }
        n0.l_2.g().k()
        return result
    }

    /**
     * Never runs the calculation; an invalid record prints as <Not calculated>.
     */
    override fun toString(): String {
        n0.l_2.f(first, n0.l_2.g())
        val record = n0.l_2.f(first, n0.l_2.g())
        val displayValue = if (record.isValid(this, n0.l_2.g())) {
            record.result.toString()
        } else "<Not calculated>"
        return "DerivedState(value=${displayValue})@${hashCode()}"
    }

    class DerivedStateRecord<T> : n0.f0_2() {
        @JvmField
        var dependencies: HashSet<n0.e0_2>? = null

        @JvmField
        var result: T? = null

        @Suppress("UNCHECKED_CAST")
        override fun a(value: n0.f0_2) {
            val other = value as DerivedStateRecord<T>
            dependencies = other.dependencies
            result = other.result
            resultHash = other.resultHash
        }

        override fun b(): n0.f0_2 = DerivedStateRecord<T>()

        fun isValid(
            derivedState: DerivedStateView<*>,
            snapshot: n0.h_2
        ): Boolean {
            // A null result counts as not calculated, so a calculation yielding null runs again on
            // every read.
            return result != null && resultHash == readableHash(derivedState, snapshot)
        }

        @JvmField
        var resultHash: Int = 0

        fun readableHash(
            derivedState: DerivedStateView<*>,
            snapshot: n0.h_2
        ): Int {
            val dependencies = synchronized(n0.l_2.c) {
                this.dependencies
            }
            // Each dependency mixes in its readable record's identity hash and its a field; one
            // dependency with identity 100 and a = 3 gives (7*31 + 100)*31 + 3 = 9830, and no
            // dependencies leave 7.
            var hash = 7
            if (dependencies != null) {
                val observers: List<*> = (w1_2.a.get() as g0.c_2<*>?) ?: h0.j_2.d
                for (i in observers.indices) {
                    ((observers[i] as ut.j_2<*, *>).a as eu.l_2<Any?, *>).invoke(derivedState)
                }
                try {
                    for (stateObject in dependencies) {
                        val record = n0.l_2.o(stateObject.c(), stateObject, snapshot)
                        hash = (hash * 31 + System.identityHashCode(record)) * 31 + record.a
                    }
                } finally {
                    for (i in observers.indices) {
                        ((observers[i] as ut.j_2<*, *>).c as eu.l_2<Any?, *>).invoke(derivedState)
                    }
                }
            }
            return hash
        }
    }
}
