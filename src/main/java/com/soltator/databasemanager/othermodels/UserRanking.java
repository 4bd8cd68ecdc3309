package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class UserRanking implements Serializable {
    public Integer rank;
    public Integer previous_rank;
    public String description;
}
