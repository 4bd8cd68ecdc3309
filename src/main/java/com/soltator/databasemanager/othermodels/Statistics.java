package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

public class Statistics implements Serializable {
    public Float ratingsAverage;
    public Integer ratingsCount;
    public com.soltator.databasemanager.vivinomodels.StatisticsStatus status;
}
