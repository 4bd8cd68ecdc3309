package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.UserBackend;

public class CountryManager {
    public UserBackend user;
    public String short_description;
    public String long_description;
}
