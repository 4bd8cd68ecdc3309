/*
 * Sealed screen states: the singleton Empty, and Failure, which compares, hashes and prints by
 * message and its throwable field.
 */
package app.viewmodel.tasks

sealed class UiState {
    object Empty : UiState()

    class Failure(val message: String?, throwable: Throwable?) : UiState() {
        // The throwable argument is not kept
        val throwable: Throwable? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failure) return false

            if (message != other.message) return false
            // That field is always null, so Failures with equal messages are equal.
            if (throwable != other.throwable) return false

            return true
        }

        override fun hashCode(): Int {
            var result = message?.hashCode() ?: 0
            // A null message gives hash 0; otherwise it is 31 times the message hash.
            result = 31 * result + (throwable?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Failure(message=$message, throwable=$throwable)"
        }
    }
}
