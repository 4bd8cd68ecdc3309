package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.util.Date;

public class Challenge implements Serializable {
    public Long id;
    public String description;
    public Date completedDate;
    public Integer completedProgress;
    public Integer answersRequired;
    /** A quiz challenge's questions. */
    public Question[] questions;
    public Action action;

    /** What the user does to complete the challenge. */
    public enum Action {
        RATE
    }
}
