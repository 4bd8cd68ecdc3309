package app.checkout;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.soltator.CoreApplication;
import com.soltator.checkout.R;

/**
 * The icon shown next to a saved card, found by the brand name the API sends (e.g. "visa").
 * The app has one card icon (unknown_card), so every brand gets it.
 */
public final class CardBrandIcons {

    private CardBrandIcons() {
    }

    public static Drawable findCardIconByName(String brandName) {
        return ContextCompat.getDrawable(CoreApplication.instance, R.drawable.unknown_card);
    }
}
