package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class Promotion implements Serializable {
    public String title;
    public String description;
}
