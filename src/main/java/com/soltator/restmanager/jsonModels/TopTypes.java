package com.soltator.restmanager.jsonModels;

/**
 * One row of a page's top list as the API sends it: the name and its share in percent.
 */
public class TopTypes {
    public String name;
    public double percent;
}
