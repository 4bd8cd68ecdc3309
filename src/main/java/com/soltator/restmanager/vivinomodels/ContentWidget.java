package com.soltator.restmanager.vivinomodels;

import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

public class ContentWidget {
    public enum WineBuyableSolbeNor {
        All, buyable, non_buyable
    }
    public enum CampaignType {
        article, bazooka, editorial_card_take_over
    }
    public String page;
    public boolean conditionCheck;
    public ContentWidget.WineBuyableSolbeNor wineBuyAble;
    public MerchandizingCampaign items;
    public String imageUrl;
    public CampaignType type;

    public boolean conditionCheck() {
        return conditionCheck;
    }
    public ContentWidget.WineBuyableSolbeNor getWineBuyAble() {
        return wineBuyAble;
    }
    public void setItems(MerchandizingCampaign items) {
        this.items = items;
    }
    /** The widget's content as a merchandizing campaign (its items). */
    public MerchandizingCampaign mapContentWidgetToMerchandizingCampaign() {
        return items;
    }
    public String getImageUrl() {
        return imageUrl;
    }
}
