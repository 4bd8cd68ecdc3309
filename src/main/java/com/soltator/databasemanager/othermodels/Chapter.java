package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Chapter implements Serializable {
    public Long id;
    public String name;
    public String image;
    public Date unlockDate;
    public boolean unlocked;
    public String dependencyExplanation;
    public List<Challenge> challenges;
}
