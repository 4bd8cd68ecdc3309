package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** A quiz question and its answers. */
public class Question implements Serializable {
    public Option[] options;
}
