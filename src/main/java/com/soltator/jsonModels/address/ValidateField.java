package com.soltator.jsonModels.address;

/**
 * The server's verdict on one address field's value, with the message to show when it's invalid.
 */
public class ValidateField {
    public boolean valid;
    public String message;
}
