package com.soltator.restmanager.vivinomodels;

public class OptionBackend {
    public int id;
    public String name;
}
