package com.soltator.jsonModels;

/**
 * What to look up: the typed text, and either the kind of address wanted or the id of the
 * suggestion to drill into.
 */
public class WebSocketAddressFinderRequestPayload {
    public String value;
    public String address_type;
    public String drilldown_id;
}
