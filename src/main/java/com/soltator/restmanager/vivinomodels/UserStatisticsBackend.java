package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.UserPriceRange;
import com.soltator.databasemanager.vivinomodels.UserStatistics;

public class UserStatisticsBackend extends UserStatistics {
    public UserPriceRange price_range;
}
