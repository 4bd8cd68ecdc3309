package com.soltator.jsonModels;

public class WebSocketSearchResponse {
    public WebSocketSearchResponsePayload payload;
}
