package com.soltator.restmanager.jsonModels;

public class GrapeDeepdive {
    public int color;
}
