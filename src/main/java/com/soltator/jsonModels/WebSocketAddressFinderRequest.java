package com.soltator.jsonModels;

/**
 * One lookup sent over the address finder socket (AddressFinder.requestAddress).
 */
public class WebSocketAddressFinderRequest {
    public String id;
    public WebSocketAddressFinderRequestPayload payload;
}
