/*
 * Describes a web socket connection: events() streams lifecycle and message events as Event2
 * values, send and close return a Boolean result, and cancel takes no reason. Factory creates new
 * connections.
 */
package websocket

interface WebSocket {
    fun events(): Subscribable<Event2>
    fun send(message: WebSocketMessage): Boolean
    fun close(shutdownReason: ShutdownReason): Boolean
    fun cancel()

    sealed class Event2 {
        data class OnConnectionOpened<WEB_SOCKET>(val webSocket: WEB_SOCKET?) : Event2()
        data class OnMessageReceived(val message: WebSocketMessage?) : Event2()
        data class OnConnectionClosing(val shutdownReason: ShutdownReason?) : Event2()
        data class OnConnectionClosed(val shutdownReason: ShutdownReason?) : Event2()
        data class OnConnectionFailed(val throwable: Throwable?) : Event2()
    }

    interface Factory {
        fun create(): WebSocket
    }
}
