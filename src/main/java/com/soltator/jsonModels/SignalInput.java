package com.soltator.jsonModels;

import java.io.Serializable;
import java.util.Map;

/**
 * A signal about the user's taste: its type, the object it is about, and any extra parameters.
 */
public class SignalInput implements Serializable {
    public SignalType.Name type_name;
    public Long value;
    public Map params;

    public SignalInput(SignalType.Name typeName, Long value) {
        this.type_name = typeName;
        this.value = value;
    }

    public SignalInput(SignalType.Name typeName, Long value, Map params) {
        this(typeName, value);
        this.params = params;
    }
}
