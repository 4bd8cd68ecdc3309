/*
 * Starts campaign widget requests and keeps per-widget display counts and last-shown times in
 * SharedPreferences. fetchWidgets stores the type filter and listener on the instance, then hands
 * the response to CampaignFetchCallback, which reads them back along with readStoredValue.
 * recordDisplay updates the same entries after a card is shown. A new fetch replaces the previous
 * listener and type filter.
 */
package app.feed

import android.content.SharedPreferences
import com.soltator.restmanager.vivinomodels.ContentWidget
import com.soltator.restmanager.vivinomodels.ContentWidget.CampaignType
import com.soltator.restmanager.vivinomodels.ContentWidget.CampaignType.editorial_card_take_over
import com.soltator.restmanager.vivinomodels.ContentWidget.CampaignType.editorial_card_take_under
import com.soltator.retrofit.SoltatorGoRestInterface
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CampaignManager(
    val api: SoltatorGoRestInterface,
    val sharedPreferences: SharedPreferences,
    val analysis: AppPreferences
) : CampaignContract {

    /**
     * Lazy so that dispatcher, declared below, is initialized before the scope uses it;
     * SupervisorJob keeps one failed coroutine from cancelling the others.
     */
    val scope by lazy { CoroutineScope(dispatcher + SupervisorJob()) }

    private var dispatcher: CoroutineDispatcher = Dispatchers.Default

    var listener: CampaignContract.CampaignListener? = null
    var campaignTypes: List<CampaignType>? = null

    /**
     * Keys combine type, id and page, so each widget and page has its own entry; other types get
     * null, so readStoredValue returns null for them.
     */
    fun cacheKey(type: CampaignType, widget: ContentWidget): String? = when (type) {
        editorial_card_take_over -> "EditorialTakeOverCard-${type}${widget.id}${widget.page}"
        editorial_card_take_under -> "EditorialTakeUnderCard-${type}${widget.id}${widget.page}"
        else -> null
    }

    /**
     * Stored value is "count&timestampMillis"; index 0 is the display count, 1 is the last-shown
     * time, e.g. "3&1700000000000".
     */
    fun readStoredValue(i: Int, type: CampaignType, widget: ContentWidget): String? =
        cacheKey(type, widget)
            ?.let { sharedPreferences.getString(it, null) }
            ?.split("&")?.get(i)

    fun fetchWidgets(
        pageContext: String,
        campaignTypes: List<CampaignType>?,
        source: String?,
        listener: CampaignContract.CampaignListener?
    ) {
        this.campaignTypes = campaignTypes
        this.listener = listener
        // The request always asks for every CampaignType; the caller's campaignTypes narrows
        // results only in the callback.
        val campaignTupeString = CampaignType.values().joinToString(",") { it.name }
        api.getActiveWidgetsContent(pageContext, null, campaignTupeString)
            .enqueue(CampaignFetchCallback(this, source))
    }

    /**
     * Bumps the count and stamps the current UTC time, e.g. 3&t becomes 4&now; a missing entry
     * starts from DEFAULT_VALUE, giving 1.
     */
    fun recordDisplay(prefCardType: CampaignType, contentWidget: ContentWidget) {
        val oldStoredValue = readStoredValue(0, prefCardType, contentWidget)?.toInt() ?: DEFAULT_VALUE
        val newDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
        val newCacheValue = "${(oldStoredValue + 1)}&$newDate"
        sharedPreferences.edit().putString(cacheKey(prefCardType, contentWidget), newCacheValue).apply()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
