package com.soltator.jsonModels;

import java.util.List;

public class Ranks {
    public String description;
    public List<Rank> rankings;

    public String getDescription() {
        return description;
    }

    public List<Rank> getRankings() {
        return rankings;
    }
}
