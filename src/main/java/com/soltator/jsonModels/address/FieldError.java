package com.soltator.jsonModels.address;

import java.io.Serializable;

/**
 * One error of an address validation, as the API sends it: the field's key and why it is refused.
 * The app hands the list on as JSON (ARG_VALIDATE_FIELD_ERROR_LIST) to the address confirmation,
 * which shows the messages.
 */
public class FieldError implements Serializable {
    public String field;
    public String message;
}
