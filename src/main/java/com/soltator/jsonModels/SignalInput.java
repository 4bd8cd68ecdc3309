package com.soltator.jsonModels;

public class SignalInput {
    public SignalType.Name type_name;
    public String value;
}
