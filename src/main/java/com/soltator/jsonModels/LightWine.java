package com.soltator.jsonModels;

public class LightWine {
    public long id;
}
