package com.soltator.jsonModels;

public class LightVintage {
    public long id;
}
