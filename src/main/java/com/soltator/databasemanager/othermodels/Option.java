package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** One answer of a quiz question. */
public class Option implements Serializable {
    public String option;
    public boolean correct;
}
