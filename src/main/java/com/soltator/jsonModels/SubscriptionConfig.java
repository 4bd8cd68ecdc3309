/*
 * Carries one boolean flag read by Gson from show_subscription_checkbox and passed between
 * components as a Parcelable, written as a single byte.
 */
package com.soltator.jsonModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubscriptionConfig implements Parcelable {

    @SerializedName("show_subscription_checkbox")
    public boolean showSubscriptionCheckBox;

    public SubscriptionConfig(Parcel in) {
        // Reads the single byte written by writeToParcel; any nonzero value counts as true.
        this.showSubscriptionCheckBox = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.showSubscriptionCheckBox ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<SubscriptionConfig> CREATOR = new Creator<SubscriptionConfig>() {
        @Override
        public SubscriptionConfig createFromParcel(Parcel in) {
            return new SubscriptionConfig(in);
        }

        @Override
        public SubscriptionConfig[] newArray(int size) {
            return new SubscriptionConfig[size];
        }
    };
}
