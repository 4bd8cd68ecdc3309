/*
 * One Observer serves two streams of a VintageDetailsActivity, and kind picks which one. Kind 0
 * receives ApiResult values and may show a take-over card. Any other kind receives MatchPercentage
 * values and passes them to onMatchPercentageLoaded.
 */
package app.listeners2;

import androidx.lifecycle.Observer;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.restmanager.vivinomodels.ContentWidget;

import java.util.Objects;

import app.feed.ApiResult;

public final class ActivityObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0 means the value is an ApiResult, and every other value
     * means a MatchPercentage.
     */
    public final int kind;
    public final VintageDetailsActivity activity;

    public ActivityObserver(VintageDetailsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                VintageDetailsActivity detailsActivity = this.activity;
                ApiResult result = (ApiResult) value;

                Objects.requireNonNull(detailsActivity);
                // Non-success results are ignored. A success body is cast to ContentWidget and
                // shown only when its type is editorial_card_take_over.
                if (result instanceof ApiResult.Success) {
                    final ContentWidget widget = (ContentWidget) ((ApiResult.Success) result).getBody();
                    if (widget.type == ContentWidget.CampaignType.editorial_card_take_over) {
                        detailsActivity.showTakeOverCard(widget);
                    }
                }
                break;

            default: {
                this.activity.onMatchPercentageLoaded((MatchPercentage) value);
                break;
            }
        }
    }
}
