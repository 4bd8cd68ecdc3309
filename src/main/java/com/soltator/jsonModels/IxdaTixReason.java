package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import soltator.web.app.R;

/**
 * A reason the user can give for skipping a wine club box or leaving the club.
 */
public class IxdaTixReason implements Serializable {
    public String text;
    /** The icon shown before the reason; null (no icon) for a type this app does not know. */
    @SerializedName("icon_type")
    public IconType iconType;

    /** The kind of icon a reason row shows. */
    public enum IconType {
        price(R.drawable.ic_price_16dp),
        bottles(R.drawable.ic_bottles_16dp);

        public final int drawableId;

        IconType(int drawableId) {
            this.drawableId = drawableId;
        }
    }
}
