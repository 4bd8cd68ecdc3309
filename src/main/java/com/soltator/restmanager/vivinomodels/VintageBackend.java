package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageRanking;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.WineFacts;

import java.util.List;
import java.util.Map;

public class VintageBackend extends Vintage {
    public WineBackend wine;
    public WineImageBackend image;
    public VintageStatistics statistics;
    public List<WineCriticReviewBackend> wine_critic_reviews;
    public List<AwardBackend> awards;
    public WineFacts wine_facts;
    public Map<Long,Integer> grape_composition;
    public List<VintageToplistRankingBackend> top_list_rankings;
    public CheckoutPriceBackend verified_price;
    public VintageRanking ranking;
    public DrinkingWindow drinking_window;
}
