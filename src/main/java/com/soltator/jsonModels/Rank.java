package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.UserBackend;

public class Rank {
    public Integer rank;
    public Integer previous_rank;
    public String description;
    public UserBackend user;
    public int item_view_type;
}
