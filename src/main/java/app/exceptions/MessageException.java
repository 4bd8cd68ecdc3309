/*
 * Exception that only carries a message and hands it to BaseException.
 */
package app.exceptions;

import app.errors.BaseException;

public class MessageException extends BaseException {

    public MessageException(String msg) {
        super(msg);
    }

}
