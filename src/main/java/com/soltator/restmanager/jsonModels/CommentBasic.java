package com.soltator.restmanager.jsonModels;

import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.Date;

/**
 * A comment on an activity, as the server lists them.
 */
public class CommentBasic {
    public long id;
    public String text;
    public Date created_at;
    public UserBackend user;
    public ActivityStatistics statistics;
    public UserContext user_context;
}
