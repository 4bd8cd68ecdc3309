// Stand-in for Google Pay's PaymentData (play-services-wallet is not served): the JSON the payment
// sheet returns, parcelled in the result intent.
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentData implements Parcelable {
    private final String json;

    public PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Parcelable.Creator<PaymentData> CREATOR = new Parcelable.Creator<PaymentData>() {
        @Override
        public PaymentData createFromParcel(Parcel source) {
            return new PaymentData(source.readString());
        }

        @Override
        public PaymentData[] newArray(int size) {
            return new PaymentData[size];
        }
    };
}
