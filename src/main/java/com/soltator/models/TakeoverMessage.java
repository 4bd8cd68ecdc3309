package com.soltator.models;

import androidx.annotation.Keep;

import com.soltator.databasemanager.othermodels.Image;

import java.io.Serializable;

/**
 * One of a takeover banner's texts, for one location (and, for wine promos, one card type).
 */
@Keep
public class TakeoverMessage implements Serializable {
    public MessageLocation location;
    public String type;
    public String header;
    public String subheader;
    public String kicker;
    public String text;
    public String message;
    public String title_message;
    public Image top_image_url;
}
