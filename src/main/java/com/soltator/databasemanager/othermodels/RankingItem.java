package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class RankingItem implements Serializable {
    public Integer rank;
    public Integer total;
}
