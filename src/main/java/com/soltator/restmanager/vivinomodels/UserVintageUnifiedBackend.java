package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

import java.util.Currency;

/**
 * A user vintage as the latest-activity lists show it: the user vintage with the activity it came
 * in (its id, the user, the activity's statistics and the viewer's context) and the vintage's
 * price where the user's market sells it.
 */
public class UserVintageUnifiedBackend extends UserVintageBackend {
    public long activityId;
    public UserBackend userBackend;
    public ActivityStatistics statistics;
    public UserContext userContext;
    public PriceAvailabilityBackend priceAvailabilityBackend;
    public Currency currency;
}
