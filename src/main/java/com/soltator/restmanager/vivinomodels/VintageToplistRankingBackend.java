package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.VintageTopListRanking;

public class VintageToplistRankingBackend extends VintageTopListRanking {
    public TopListBackend top_list;
}
