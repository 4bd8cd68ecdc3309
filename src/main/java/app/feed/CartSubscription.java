package app.feed;

import android.app.Activity;
import android.content.SharedPreferences;

import analytics.Analytics;
import com.soltator.CoreApplication;
import com.soltator.models.VoucherCode;
import converters.GsonHolder;
import feed.VoucherReminderDialog;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * The campaign voucher the user chose to apply at the next checkout (an adventure chapter's voucher
 * card): kept in the preferences until it expires, with a one-time checkout reminder, tracked
 * through the app preferences' analytics. A screen showing voucher reminders registers itself.
 */
public class CartSubscription {
    static final String PREF_APPLIED_VOUCHER = "pref_applied_voucher_code";
    static final String PREF_PENDING_REMINDER = "pref_voucher_code_pending_reminder";

    public final AppPreferences appPreferences;
    public final SharedPreferences preferences;
    /** The checkout reminder on screen, dismissed with the screen. */
    public VoucherReminderDialog reminderDialog;
    VoucherCode voucher;
    WeakReference<Activity> activity;

    public CartSubscription(AppPreferences appPreferences, SharedPreferences preferences) {
        this.appPreferences = appPreferences;
        this.preferences = preferences;
        init();
    }

    /** Reads the stored voucher; an expired one is dropped. */
    public void init() {
        voucher = GsonHolder.gson.fromJson(preferences.getString(PREF_APPLIED_VOUCHER, null), new VoucherCodeType().getType());
        if (voucher != null && voucher.getCouponExpiryDate() != null && voucher.getCouponExpiryDate().before(new Date())) {
            preferences.edit().remove(PREF_APPLIED_VOUCHER).remove(PREF_PENDING_REMINDER).apply();
            voucher = null;
        }
    }

    /** Vouchers go with the signed-in user's cart. */
    public boolean isEnabled() {
        return CoreApplication.getUserId() > 0;
    }

    /** The voucher the next checkout uses, or null. */
    public VoucherCode appliedVoucher() {
        return voucher;
    }

    /** Makes the voucher the one the next checkout uses and reminds of it there once. */
    public void applyVoucher(VoucherCode voucherCode) {
        voucher = voucherCode;
        preferences.edit().putString(PREF_APPLIED_VOUCHER, GsonHolder.gson.toJson(voucherCode))
                .putBoolean(PREF_PENDING_REMINDER, true).apply();
    }

    public boolean hasPendingReminder() {
        return voucher != null && preferences.getBoolean(PREF_PENDING_REMINDER, false);
    }

    public VoucherCode getPendingVoucher() {
        return hasPendingReminder() ? voucher : null;
    }

    public void clearPendingVoucher() {
        preferences.edit().remove(PREF_PENDING_REMINDER).apply();
    }

    /** The user applied a coupon at checkout: no reminder is due any more. */
    public void reportAction() {
        clearPendingVoucher();
    }

    public void trackVoucherEvent(Analytics.AnalyticsEvent event, VoucherCode voucherCode, String action) {
        appPreferences.trackEvent(event, "Voucher code", voucherCode != null ? voucherCode.voucherCode : null,
                "Content id", voucherCode != null ? voucherCode.getCmsContentId() : null,
                "Slug", voucherCode != null ? voucherCode.getCmsSlug() : null,
                "Campaign name", voucherCode != null ? voucherCode.getCmsCampaignName() : null,
                "Campaign type", voucherCode != null ? voucherCode.getCmsCampaignType() : null,
                "Action", action);
    }

    public void register(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity != null ? activity.get() : null;
    }

    /** The voucher of the registered screen's cart, or null when no screen is registered. */
    public VoucherCode getCurrentCart() {
        return getActivity() != null ? voucher : null;
    }

    /** Forgets the registered screen. */
    public void clear() {
        activity = null;
        reminderDialog = null;
    }

    public void stop() {
        clear();
    }

    public void dispose() {
        clear();
    }
}
