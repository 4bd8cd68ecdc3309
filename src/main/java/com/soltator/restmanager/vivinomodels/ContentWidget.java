package com.soltator.restmanager.vivinomodels;

import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

import java.util.ArrayList;
import java.util.List;

public class ContentWidget {
    public enum WineBuyableSolbeNor {
        All, buyable, non_buyable
    }
    public enum CampaignType {
        article, bazooka, editorial_card_take_over, editorial_card_take_under
    }
    /** One piece of a widget's content: its name says which part of the card it fills. */
    public static class Item {
        public enum Name {
            headline, body, image, cta_copy, cta_link, colors
        }
        public Name name;
        public String value;
        public Image image;

        public static class Image {
            public String location;
        }
    }
    public String page;
    public boolean conditionCheck;
    public ContentWidget.WineBuyableSolbeNor wineBuyAble;
    public MerchandizingCampaign items;
    public String imageUrl;
    public CampaignType type;
    public long id;
    /** The order among widgets of the wanted types (PriorityComparator); 0 = not shown. */
    public Integer priority;
    /** How often the widget may be shown (0 = no limit). */
    public int displayCount;
    /** The sources (or "All") the widget is meant for; empty = every source. */
    public List<String> combinedSource = new ArrayList<>();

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
