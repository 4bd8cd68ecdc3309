package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.Date;

public class LikeBasic {
    public long id;
    public UserBackend user;
    public Date created_at;
}
