/*
 * Declares the listener told whether a campaign widget is ready or absent.
 */
package app.feed

import com.soltator.restmanager.vivinomodels.ContentWidget

interface CampaignContract {
    interface CampaignListener {
        fun onCampaignReady(content: ContentWidget)
        fun onNoCampaign()
    }
}
