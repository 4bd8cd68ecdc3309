/*
 * Describes a shop where a wine was bought. The annotated fields map JSON keys such as "shop_id"
 * and "wineselling" to camelCase fields, while wines and has_verified_wine_list keep their own
 * names. The class is Serializable with a fixed serialVersionUID, and toString prints each of the
 * five annotated fields under its JSON key name.
 */
package com.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BoughtAt implements Serializable {

    /**
     * Fixed, so serialized instances stay readable while the field set remains compatible.
     */
    private static final long serialVersionUID = 5571959310045487779L;

    @SerializedName("shop_id")
    private String shopId;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    @SerializedName("wineselling")
    private boolean wineSelling;

    @SerializedName("location_id")
    private Long locationId;

    public int wines;

    public boolean has_verified_wine_list;

    public BoughtAt(String name, String shopId, String url, boolean wineSelling, Long locationId) {
        super();
        this.name = name;
        this.shopId = shopId;
        this.url = url;
        this.wineSelling = wineSelling;
        this.locationId = locationId;
    }

    /**
     * Leaves every field at its default; values then come from the setters or from
     * deserialization.
     */
    public BoughtAt() {

    }

    public Long getLocationId() {
        return locationId;
    }

    public String getName() {
        return name;
    }

    public String getShopId() {
        return shopId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * wineSelling has a getter but no setter, so it is set only through the full constructor or
     * deserialization.
     */
    public boolean getWineSelling() {
        return wineSelling;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "BoughtAt [name=" + name + ", shop_id=" + shopId + ", url=" + url + ", wineselling="
                + wineSelling + ", location_id=" + locationId + "]";
    }

}
