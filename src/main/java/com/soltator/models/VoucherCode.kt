/*
 * Holds one voucher item of chapter content. Gson fills the texts, the code and the expiry date
 * from the JSON keys named in @SerializedName. The four cms fields carry no such names and are set
 * together through setTrackingParams.
 */
package com.soltator.models

import com.google.gson.annotations.SerializedName
import app.network2.SessionManager
import java.util.Date

class VoucherCode : ChapterContentItemBase() {

    @SerializedName("title") var title: String? = null
    @SerializedName("voucher_code") @JvmField var voucherCode: String? = null
    @SerializedName("body_apply") var bodyApply: String? = null
    @SerializedName("body_success") var bodySuccess: String? = null
    @SerializedName("body_checkout_apply") var bodyCheckoutApply: String? = null
    @SerializedName("checkout_cta_copy") var checkoutCtaCopy: String? = null
    @SerializedName("body_reminder") var bodyReminder: String? = null
    @SerializedName("cta_copy") var ctaCopy: String? = null
    @SerializedName("coupon_expiry_date") var couponExpiryDate: Date? = null
    var cmsContentId: Long? = null
    var cmsSlug: String? = null
    var cmsCampaignName: String? = null
    var cmsCampaignType: String? = null
    /**
     * Read once when the object is built, so it keeps the session country of that moment even if
     * the session changes later.
     */
    val userCountryCode: String = SessionManager.getCountry()

    fun setTrackingParams(
        cmsContentId: Long?,
        cmsSlug: String?,
        cmsCampaignName: String?,
        cmsCampaignType: String?
    ) {
        // All four values are overwritten on each call, nulls included.
        this.cmsContentId = cmsContentId
        this.cmsSlug = cmsSlug
        this.cmsCampaignName = cmsCampaignName
        this.cmsCampaignType = cmsCampaignType
    }
}
