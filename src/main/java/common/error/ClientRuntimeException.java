/*
 * Unchecked exception with no fields and only the default constructor.
 */
package common.error;

@SuppressWarnings("unused")
public class ClientRuntimeException extends RuntimeException {

}
