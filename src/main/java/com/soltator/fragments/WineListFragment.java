/*
 * Child fragment of the camera screen that shows a guide for scanning a wine list. guideContainer
 * page 0 is the guide and page 1 is selection mode. The fragment talks to its parent through
 * CameraCallbacks. Pressing OK persists "wine_list_guide_dismissed", and that preference decides
 * which page shows when the view is next created. A toggle shown only to employee or admin users
 * flips the "use_mlkit" preference.
 */
package com.soltator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import androidx.fragment.app.Fragment;

import com.soltator.CoreApplication;
import com.soltator.android.camera.R;
import com.soltator.camera.CameraFragment;
import com.soltator.jsonModels.UserRole;

import java.util.Set;

import app.model2.ActivityHolder;

import app.callbacks.SelectionListener;

import app.camera.ui.CameraCallbacks;

import analytics.Analytics;

import app.repository.UserRepository;

import org.greenrobot.eventbus.EventBus;

public class WineListFragment extends Fragment implements SelectionListener {

    public ViewAnimator guideContainer;
    public ToggleButton mlkitToggle;

    public View okView;
    public View needMoreHelpView;

    /**
     * Taken from the parent fragment in onAttach; a null parent leaves it null.
     */
    public CameraCallbacks callbacks;

    @Override public boolean isSelectionMode() {
        // Reports selection mode before the view exists as well as on page 1.
        return guideContainer == null || guideContainer.getDisplayedChild() == 1;
    }

    @Override public void clearSelection() {
        // Before the view exists this does nothing; otherwise it returns to the guide page and
        // records the help event.
        if(guideContainer != null) {
            guideContainer.setDisplayedChild(0);
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_HELP);
        }
    }

    @Override public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            callbacks = (CameraCallbacks) getParentFragment();
        } catch (ClassCastException e) {
            // A parent of any other type fails the attach with a ClassCastException.
            throw new ClassCastException(getActivity().toString() + " must implement CameraFragmentCallback");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.wine_list_title_fragment_layout, container, false);

        this.guideContainer = (ViewAnimator) root.findViewById(R.id.guide_container);
        this.okView = root.findViewById(R.id.ok);
        this.needMoreHelpView = root.findViewById(R.id.need_more_help);
        this.mlkitToggle = (ToggleButton) root.findViewById(R.id.mlkit_toggle);

        // the ML Kit toggle is only offered to employees and admins
        if (UserRepository.getCurrentUser() != null) {
            // Roles are read from the string set "prefs_user_roles" and compared by enum name.
            // Without a current user or a matching role, the toggle keeps its layout visibility.
            Set<String> userRoles = CoreApplication.instance.getPreferences().getStringSet("prefs_user_roles", null);
            if (userRoles != null) {
                if (userRoles.contains(UserRole.Role.EMPLOYEE.name()) || userRoles.contains(UserRole.Role.ADMIN.name())) {
                    mlkitToggle.setVisibility(View.VISIBLE);
                }
            }
        }


        this.okView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Moves to page 1, tells the parent to retake, and persists the dismissal so the
                // next view creation opens straight on page 1.
                guideContainer.setDisplayedChild(1);
                callbacks.onRetake();
                CoreApplication.instance.getPreferences().edit().putBoolean("wine_list_guide_dismissed", true).apply();
            }
        });

        this.needMoreHelpView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_NEED_MORE_HELP);
                // Posts an ActivityHolder wrapping the current activity for EventBus subscribers
                // to act on.
                EventBus.getDefault().post(new ActivityHolder(getActivity()));
            }
        });

        this.mlkitToggle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                CoreApplication.instance.getPreferences().edit().putBoolean("use_mlkit", !CoreApplication.instance.getPreferences().getBoolean("use_mlkit", false)).apply();
            }
        });

        this.mlkitToggle.setChecked(CoreApplication.instance.getPreferences().getBoolean("use_mlkit", false));

        // While the guide has not been dismissed, the parent is asked to capture; otherwise the
        // view opens on page 1.
        if (CoreApplication.instance.getPreferences().getBoolean("wine_list_guide_dismissed", false) == false) callbacks.onCapture();
        else this.guideContainer.setDisplayedChild(1);

        return root;
    }


    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, marks the info guide as shown. Then, if the guide is not dismissed
        // and callbacks are set, it calls onError followed by onFlashToggled.
        if (isVisibleToUser) {
            CameraFragment.markInfoGuideShown();
            if (CoreApplication.instance.getPreferences().getBoolean("wine_list_guide_dismissed", false) == false && callbacks != null) {
                callbacks.onError();
                callbacks.onFlashToggled();
            }
        }
    }

}
