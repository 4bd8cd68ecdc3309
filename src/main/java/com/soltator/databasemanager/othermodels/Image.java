package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class Image implements Serializable {
    public String name;
    public String large_background;
    public String low_res;
    public String hi_res;

    public enum JsonKey {
        name, large_background, low_res
    }
}
