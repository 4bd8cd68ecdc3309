package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** A quiz question and its answers. */
public class Question implements Serializable {
    /** The question text. */
    public String question;
    public Option[] options;
}
