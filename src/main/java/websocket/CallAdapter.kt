/*
 * Adapts a Subscribable into R; Factory picks one per return Type.
 */
package websocket

import java.lang.reflect.Type

interface CallAdapter<T, R> {
    fun adapt(call: Subscribable<T>): R

    interface Factory {
        operator fun get(returnType: Type): CallAdapter<Any, Any>?
    }
}
