/*
 * Retrofit callback for a wishlist share link that hides the progress bar on every outcome and
 * stores the returned link in the screen's shareUrl only when the response has no error code and a
 * non-empty link.
 */
package app.listeners2;

import android.text.TextUtils;

import android.view.View;
import com.soltator.activities.ShareWishlistActivity;
import com.soltator.restmanager.jsonModels.WishlistShareLink;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishlistShareLinkCallback implements Callback<WishlistShareLink> {
    public final ShareWishlistActivity activity;

    public WishlistShareLinkCallback(ShareWishlistActivity shareWishlistActivity) {
        this.activity = shareWishlistActivity;
    }

    @Override
    public void onFailure(Call<WishlistShareLink> call, Throwable throwable) {
        // The spinner is hidden on failure too, so it never stays visible.
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<WishlistShareLink> call, Response<WishlistShareLink> apiResponse) {
        // The bar is hidden before the success check, so unsuccessful responses clear it too.
        activity.progressBar.setVisibility(View.GONE);
        if (apiResponse.isSuccessful()) {
            WishlistShareLink wishlistShareLink = apiResponse.body();
            // TextUtils.isEmpty treats null and empty strings alike; when the check fails,
            // shareUrl keeps its previous value.
            if (wishlistShareLink != null && TextUtils.isEmpty(wishlistShareLink.getError().getCode()) && !TextUtils.isEmpty(wishlistShareLink.getShareLink())) {
                activity.shareUrl = wishlistShareLink.getShareLink();
                String shareUrl = activity.shareUrl;
            }
        }
    }
}
