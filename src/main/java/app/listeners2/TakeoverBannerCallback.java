/*
 * Decides whether to show a takeover for the banner returned by a server call. A successful,
 * non-null banner triggers a single read from AppConfigManager of the takeover settings for the
 * stored country. The first configured takeover whose type equals the banner's type picks a
 * branch. That branch either prefetches an image with Picasso and passes on a
 * TakeoverBannerCallback2, or calls MainActivity.openTakeover at once when there is no image.
 * Failure, an unsuccessful or empty reply, a cancelled read and a finished read each set the
 * banner container's alpha back to 1.
 */
package app.listeners2;

import com.soltator.activities.MainActivity;

import android.net.Uri;

import app.feed.BannerUtils;
import app.feed.PriceUtils;
import app.feed.TakeoverHelper;
import app.feed.ImageUriResolver;
import app.feed.AppConfigManager;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.Card;
import com.soltator.models.BannerType;
import com.soltator.models.MessageLocation;
import com.soltator.models.TakeoverBanner;
import com.soltator.models.TakeoverMessage;

import java.util.Iterator;
import java.util.List;

import com.squareup.picasso.Picasso;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

public class TakeoverBannerCallback implements Callback<Banner> {
    public final MainActivity activity;

    public TakeoverBannerCallback(MainActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onFailure(Call<Banner> call, Throwable t) {
        // A network failure only restores the banner container's opacity, and no takeover is
        // tried.
        this.activity.binding.bannerContainer.setAlpha(1f);
    }

    @Override
    public void onResponse(Call<Banner> call, Response<Banner> response) {
        if (response.isSuccessful()) {
            final Banner currentBanner = response.body();
            if (currentBanner == null) {
                this.activity.binding.bannerContainer.setAlpha(1f);
                return;
            }
            String country = this.activity.preferences.getString("pref_key_country", null);
            // With string concatenation, a missing country preference makes the path end in the
            // text null. The listener fires once and does not follow later changes.
            AppConfigManager.getInstance().getDatabaseReference("takeover/versions/1/" + country).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError failure) {
                    TakeoverBannerCallback.this.activity.binding.bannerContainer.setAlpha(1f);
                }

                @Override
                public void onDataChange(DataSnapshot record) {
                    // The generic type indicator lets the record be read as a list of
                    // TakeoverBanner.
                    final List<TakeoverBanner> banners = (List) AppConfigManager.getInstance().fromRecordType(record, new GenericTypeIndicator<List<TakeoverBanner>>() {
                    });
                    if (banners != null) {
                        BannerType bt = currentBanner.type;
                        TakeoverBanner bannerMatching = null;
                        // When the reply has no type, no takeover matches. Otherwise the scan
                        // stops at the first non-null entry of equal type, so an earlier entry
                        // wins over a later one with the same type.
                        if (bt != null) {
                            Iterator<TakeoverBanner> it = banners.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                TakeoverBanner banner = it.next();
                                if (banner != null && bt.equals(banner.type)) {
                                    bannerMatching = banner;
                                    break;
                                }
                            }
                        }
                        TakeoverBanner banner2 = bannerMatching;
                        if (banner2 != null) {
                            // The match guarantees a non-null type here, because it equals the
                            // reply's non-null type.
                            switch (banner2.type) {
                                case BAND_PROMO:
                                case DEAL_SUBSCRIBE:
                                    // Both promo kinds prefetch the low resolution top image;
                                    // TakeoverBannerCallback2 receives the activity and both
                                    // banners for the next step.
                                    Picasso.get().load(banner2.top_image_url.low_res).fetch(new TakeoverBannerCallback2(TakeoverBannerCallback.this.activity, banner2, currentBanner));
                                    break;
                                case SURVEY:
                                    // A survey takeover uses its message placed at the banner
                                    // location. Without such a message nothing opens, though the
                                    // images below are still prefetched.
                                    TakeoverMessage brandYourselfMessage = TakeoverHelper.findMessage(banner2, MessageLocation.banner, null);
                                    if (brandYourselfMessage != null) {
                                        if (brandYourselfMessage.top_image_url != null) {
                                            Picasso.get().load(brandYourselfMessage.top_image_url.low_res).fetch(new TakeoverBannerCallback2(TakeoverBannerCallback.this.activity, banner2, currentBanner));
                                        } else {
                                            MainActivity.openTakeover(TakeoverBannerCallback.this.activity, banner2, currentBanner);
                                        }
                                    }
                                    List<TakeoverMessage> messages = banner2.messages;
                                    if (messages != null) {
                                        // Each message image is fetched with no callback, only to
                                        // fill Picasso's cache; messages without a low resolution
                                        // url are skipped.
                                        for (TakeoverMessage m : messages) {
                                            if (!(m.top_image_url == null || m.top_image_url.low_res == null)) {
                                                Picasso.get().load(m.top_image_url.low_res).fetch(null);
                                            }
                                        }
                                        break;
                                    } else {
                                        break;
                                    }
                                case WINE_PROMO:
                                    Card firstCard = BannerUtils.getFirstCard(currentBanner);
                                    if (firstCard != null) {
                                        Vintage vintage = BannerUtils.toVintage(firstCard);
                                        // Price data is saved only when the card's price map holds
                                        // an entry for this vintage's id, and it is saved together
                                        // with the card's market.
                                        if (!(vintage == null || firstCard.price == null || firstCard.price.vintages == null || firstCard.price.vintages.get(vintage.getId()) == null)) {
                                            PriceUtils.savePriceAvailability(vintage.getId(), firstCard.price.vintages.get(vintage.getId()), firstCard.price.market);
                                        }
                                        // When there is a bottle image, it is prefetched and the
                                        // callback takes over; with no image, the takeover opens
                                        // at once. A reply without a first card opens nothing.
                                        Uri uri = ImageUriResolver.getBottleImageUri(vintage);
                                        if (uri != null) {
                                            Picasso.get().load(uri).fetch(new TakeoverBannerCallback2(TakeoverBannerCallback.this.activity, banner2, currentBanner));
                                            break;
                                        } else {
                                            MainActivity.openTakeover(TakeoverBannerCallback.this.activity, banner2, currentBanner);
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                // Other banner types show no takeover.
                                default:
                                    break;
                            }
                        }
                    }
                    // Opacity is restored right after the branch starts its work, not after any
                    // image fetch finishes.
                    TakeoverBannerCallback.this.activity.binding.bannerContainer.setAlpha(1f);
                }
            });
            return;
        }
        this.activity.binding.bannerContainer.setAlpha(1f);
    }
}
