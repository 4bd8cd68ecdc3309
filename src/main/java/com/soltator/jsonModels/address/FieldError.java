package com.soltator.jsonModels.address;

import java.io.Serializable;

/**
 * One error of an address validation, as the API sends it; the app hands the list on as JSON
 * (ARG_VALIDATE_FIELD_ERROR_LIST) and reads none of its fields itself.
 */
public class FieldError implements Serializable {
}
