package com.soltator.jsonModels;

public class WebSocketSearchRequestPayload {
    public String search;
    public int offset;
    public int limit;
}
