package com.soltator.jsonModels;

import java.util.List;

/**
 * One answer of the address finder socket: the suggestions, or the error text.
 */
public class WebSocketAddressFinderResponse {
    public List<AddressWSPayload> payload;
    public String error;
}
