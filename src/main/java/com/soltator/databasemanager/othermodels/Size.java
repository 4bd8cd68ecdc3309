package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class Size implements Serializable {
    public Long id;
    public String name;
}
