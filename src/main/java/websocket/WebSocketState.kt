/*
 * Lists the states a web socket connection can be in; Connecting and WaitingToRetry carry a retry
 * count, and WaitingToRetry also the delay in milliseconds before the next attempt.
 */
package websocket

import gr.b_2

sealed class WebSocketState {
    object Disconnected : WebSocketState()
    object Idle : WebSocketState()
    object Cancelled : WebSocketState()
    data class Connected(val session: Session) : WebSocketState()
    data class Connecting(val session: Session?, val retryCount: Int) : WebSocketState()
    data class WaitingToRetry(val timerDisposable: b_2?, val retryCount: Int, val retryInMillis: Long) : WebSocketState()
}
