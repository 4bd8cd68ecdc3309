/*
 * Represents one line of text found on a scanned menu and the vintage matched to it, with id,
 * line, text, bounding area and vintage mapped from JSON keys. Display state (rank color, badge
 * text and on-screen rect) is set afterwards through the ActivityItemHelper setters. The
 * Parcelable form stores the vintage only as its id and reloads it through the database DAO when
 * unparcelled, so the result is whatever the store returns for that id.
 */
package com.soltator.restmanager.jsonModels;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.ArrayList;

import soltator.database.DatabaseHelper;
import menuscan.ActivityItemHelper;

public class MenuScanMatch<T extends Vintage> implements ActivityItemHelper, Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("line")
    private int line;

    @SerializedName("text")
    private String text;

    @SerializedName("bounding_area")
    private ArrayList<ArrayList<Float>> boundingArea;

    @SerializedName("vintage")
    private T vintage;

    private int rankColor;

    private String badgeText;

    private Rect rect;

    private static final long serialVersionUID = 4412752260697723328L;

    public int getId() {
        return id;
    }

    public int getLine() {
        return line;
    }

    public String getText() {
        return text;
    }

    public T getVintage() {
        return vintage;
    }

    @Override
    public ArrayList<ArrayList<Float>> getBoundingArea() {
        // Creates an empty list on first access and keeps it, so callers get a non-null list and
        // their edits persist.
        if (boundingArea == null) {
            boundingArea = new ArrayList<ArrayList<Float>>();
        }
        return boundingArea;
    }

    public void setBoundingArea(ArrayList<ArrayList<Float>> boundingArea) {
        this.boundingArea = boundingArea;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVintage(T vintage) {
        this.vintage = vintage;
    }

    @Override
    public int getRankColor() {
        return rankColor;
    }

    @Override
    public String getBadgeText() {
        return badgeText;
    }

    @Override
    public Float getRating() {
        // Null when there is no vintage or it has no local statistics; otherwise returns the local
        // average rating.
        return vintage != null && vintage.getLocal_statistics() != null ? vintage.getLocal_statistics().getRatings_average() : null;
    }

    @Override
    public void setRankColor(int rankColor) {
        this.rankColor = rankColor;
    }

    @Override
    public void setRect(Rect rect) {
        this.rect = rect;
    }

    @Override
    public Rect getRect() {
        return rect;
    }

    @Override
    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor: id, line, text, area,
        // vintage id, color, rect.
        dest.writeInt(id);
        dest.writeInt(line);
        dest.writeString(text);
        dest.writeList(boundingArea);
        // Writes 0 when there is no vintage, and the reader still passes that 0 to load.
        if (vintage != null) {
            dest.writeLong(vintage.getId());
        } else {
            dest.writeLong(0);
        }
        dest.writeInt(rankColor);
        dest.writeParcelable(rect, 1);
    }

    public MenuScanMatch() {

    }

    /**
     * Restores the match from a parcel; the vintage is loaded from the database by its id.
     */
    private MenuScanMatch(Parcel in) {
        this.id = in.readInt();
        this.line = in.readInt();
        this.text = in.readString();
        // The class loader of ArrayList, a platform class, is used to read back the nested lists
        // of floats.
        this.boundingArea = in.readArrayList(new ArrayList<ArrayList<Float>>().getClass().getClassLoader());
        // Reads the vintage id that writeToParcel wrote and loads it through the vintage DAO; the
        // unchecked cast treats the loaded object as T.
        this.vintage = (T) DatabaseHelper.getVintageDao2().load(in.readLong());
        this.rankColor = in.readInt();
        this.rect = in.readParcelable(Rect.class.getClassLoader());
    }

    /**
     * Raw-typed creator; each rebuilt object goes through the private Parcel constructor.
     */
    public static final Creator<MenuScanMatch> CREATOR = new Creator<MenuScanMatch>() {

        @Override
        public MenuScanMatch createFromParcel(Parcel in) {
            return new MenuScanMatch(in);
        }

        @Override
        public MenuScanMatch[] newArray(int size) {
            return new MenuScanMatch[size];
        }
    };
}
