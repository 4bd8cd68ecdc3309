/*
 * Keeps three constructor arguments in final fields: the fragment activity, the user vintage and,
 * under the name view, the anchor view. Only these three can be read back from an instance, and
 * view is always set from anchorView.
 */
package app.model2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.UserVintage;

/**
 * An object that contains the context of a user vintage.
 */
public class UserVintageContext {

    public final FragmentActivity activity;
    public final View view;
    public final UserVintage userVintage;

    public UserVintageContext(FragmentActivity activity,
                              UserVintage userVintage,
                              long vintageId, Long wineId,
                              View anchorView, View contentView, boolean isTablet, Integer badgeCount,
                              boolean isSelectorView) {
        this.activity = activity;
        this.userVintage = userVintage;
        this.view = anchorView;
    }

}
