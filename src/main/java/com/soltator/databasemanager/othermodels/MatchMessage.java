package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class MatchMessage implements Serializable {
    public String title;
    public String shortMessage;
    public String longMessage;
}
