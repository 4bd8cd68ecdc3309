/*
 * A push source: subscribe registers an Observer that receives items, errors and completion, and
 * returns a Subscription handle.
 */
package websocket

import n00.a_2

interface Subscribable<T> : a_2<T> {
    fun subscribe(action: Observer<in T>): Subscription

    interface Subscription

    interface Observer<T> {
        fun onNext(item: T)

        fun onError(throwable: Throwable)

        fun onComplete()
    }
}
