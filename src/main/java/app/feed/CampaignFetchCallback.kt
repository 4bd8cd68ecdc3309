/*
 * Takes the widget list response and picks at most one campaign widget to report to the manager's
 * listener. On success it launches on the manager's scope and filters by campaign type, nonzero
 * priority, smallest priority number, source and stored display count. It then checks the winner's
 * cooldown against its stored last-shown time. It reads campaignTypes, listener and stored values
 * from CampaignManager, so fetchWidgets must set them before the request completes. Paths that
 * finish without throwing end with one listener call, onCampaignReady or onNoCampaign, when a
 * listener is set.
 */
package app.feed

import android.util.Log
import com.soltator.restmanager.vivinomodels.ContentWidget
import com.soltator.restmanager.vivinomodels.ContentWidget.CampaignType
import com.soltator.restmanager.vivinomodels.ContentWidget.CampaignType.editorial_card_take_over
import com.soltator.restmanager.vivinomodels.ContentWidget.CampaignType.editorial_card_take_under
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CampaignFetchCallback(
    private val manager: CampaignManager,
    private val source: String?
) : Callback<List<ContentWidget>> {
    override fun onFailure(call: Call<List<ContentWidget>>, t: Throwable) {
        CampaignManager.DEFAULT_VALUE
        manager.listener?.onNoCampaign()
    }

    override fun onResponse(
        call: Call<List<ContentWidget>>,
        response: Response<List<ContentWidget>>
    ) {
        if (response.isSuccessful) {
            CampaignManager.DEFAULT_VALUE
            val contentWidgetList = response.body()
            // Filtering runs in a coroutine on the manager's scope, so listener callbacks arrive
            // on that scope's dispatcher rather than the thread that delivered this response.
            manager.scope.launch {
                val campaignContentList = manager.campaignTypes
                // When the caller gave campaignTypes, only those types pass; with null, only
                // take-over and take-under cards pass.
                val validContentWidgets: List<ContentWidget>? =
                    contentWidgetList?.filter { contentWidget: ContentWidget ->
                        if (campaignContentList != null) return@filter campaignContentList.contains(
                            contentWidget.type
                        )
                        contentWidget.type == CampaignType.editorial_card_take_over ||
                                contentWidget.type == CampaignType.editorial_card_take_under
                    }


                // Priority 0 is dropped; PriorityComparator sorts ascending, so index 0 holds the
                // smallest priority number, e.g. priorities 3, 1, 2 sort to 1, 2, 3.
                val sortedListByType: List<ContentWidget>? =
                    validContentWidgets?.filter { it.priority != 0 }?.sortedWith(PriorityComparator())

                // content with same priority
                val maxPriorityValue = sortedListByType?.getOrNull(0)?.priority
                // Keeps every widget tied at that first priority value; with priorities 1, 1, 2,
                // two widgets remain.
                val highestPriorityWidgetsList =
                    sortedListByType?.filter { maxPriorityValue != null && it.priority == maxPriorityValue }


                // A widget passes the source check when no source was given, its combinedSource is
                // empty, or an entry equals the source or All, ignoring case. It fails the count
                // check once its stored count is nonzero and reaches displayCount, e.g. stored 3
                // with displayCount 3; a stored 0 or a missing entry always passes.
                val userEligibilityCheckedList = highestPriorityWidgetsList
                    ?.filter { source == null || it.combinedSource.isEmpty() ||
                            (it.combinedSource!!
                                .any { check ->
                                    (check.equals(
                                        source,
                                        ignoreCase = true
                                    )) || (check.equals(
                                        "All",
                                        ignoreCase = true
                                    ))
                                }) }
                    ?.filter { contentWidget: ContentWidget? ->
                        val contentDisplayCount: Int =
                            manager.readStoredValue(0, contentWidget!!.type,
                                contentWidget)?.toInt() ?: 0
                        !(contentDisplayCount != 0 && contentDisplayCount >= contentWidget.displayCount)
                    }
                Log.e("p", "finalList size: ${userEligibilityCheckedList?.size}")
                // Ties are resolved by list order: the first surviving widget wins.
                val winnerContentWidget: ContentWidget? = userEligibilityCheckedList?.getOrNull(0)
                if (winnerContentWidget != null) {
                    CampaignManager.DEFAULT_VALUE
                    // Cooldowns come from AppPreferences per type; take-over defaults to 14400,
                    // take-under to 0, and other types use 0.
                    val cooldown = when (winnerContentWidget.type) {
                        editorial_card_take_under -> manager.analysis.getLong("takeunder_cooldown", 0)
                        editorial_card_take_over -> manager.analysis.getLong("takeover_cooldown", 14400)
                        else -> 0L
                    }

                    val lastShownTimestamp = manager.readStoredValue(1, winnerContentWidget.type, winnerContentWidget)?.toLong() ?: 0
                    // The cooldown is applied as minutes: with 14400, the last show must be more
                    // than ten days before now. No stored timestamp means the widget was never
                    // shown, so it may show.
                    val canShow = if (lastShownTimestamp != 0L) {
                        val now = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                        val lastShow = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = Date(lastShownTimestamp) }
                        now.add(Calendar.MINUTE, -cooldown.toInt())
                        now.after(lastShow)
                    } else {
                        true
                    }

                    if (canShow) {
                        manager.listener?.hashCode()
                        winnerContentWidget.toString()
                        manager.listener?.onCampaignReady(winnerContentWidget)
                        return@launch
                    } else {
                        manager.listener?.onNoCampaign()
                        return@launch
                    }
                }
                // Reached only when no widget survived filtering.
                manager.listener?.onNoCampaign()
            }
        } else {
            CampaignManager.DEFAULT_VALUE
            response.raw().code()
            // Non-2xx responses report no campaign, as do transport failures in onFailure.
            manager.listener?.onNoCampaign()
        }
    }
}
