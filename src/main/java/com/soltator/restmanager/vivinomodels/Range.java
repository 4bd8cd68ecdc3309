package com.soltator.restmanager.vivinomodels;

public class Range {
    public float minimum;
    public float maximum;
}
