package com.soltator.checkout.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.soltator.jsonModels.IxdaTix;

import app.feed.ApiResult;

/**
 * Sends a loaded wine club on to its signup page with the price options (IxdaTixOrderSummaryActivity).
 */
public final class IxdaTixRedirectionUtils {

    /**
     * Opens the club's price options. passClub also hands over the loaded club, so the page need
     * not load it again; finishCaller closes the screen that redirected.
     */
    public static void redirectToClubOptions(ApiResult<IxdaTix> resource, Context context, boolean passClub, Activity caller, boolean finishCaller) {
        IxdaTix ixdaTix = ((ApiResult.Success<IxdaTix>) resource).getBody();
        Intent intent = new Intent(context, IxdaTixOrderSummaryActivity.class);
        intent.putExtra("wine_club_id", ixdaTix.id);
        if (passClub) {
            intent.putExtra("wine_club", ixdaTix);
        }
        context.startActivity(intent);
        if (finishCaller) {
            caller.finish();
        }
    }
}
