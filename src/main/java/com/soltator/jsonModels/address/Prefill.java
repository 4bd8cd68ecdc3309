package com.soltator.jsonModels.address;


public class Prefill {
    public PrefillBase billing;
    public Object shipping;
}
