/*
 * Holds one error message string, exposed as a Java field.
 */
package app.model2

class ErrorMessage(errorMessage: String) {

    @JvmField
    val message: String = errorMessage
}
