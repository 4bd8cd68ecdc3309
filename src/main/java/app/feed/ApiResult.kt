/*
 * Models a call outcome: a success body, a server error code with message, or a thrown failure.
 */
package app.feed

sealed class ApiResult<out T> {
    data class Success<out T>(val body: T) : ApiResult<T>()
    data class ServerError(val errorCode: Int, val error: String?) : ApiResult<Nothing>()
    data class Failure(val message: String?, val throwable: Throwable?) : ApiResult<Nothing>()}
