/*
 * Feeds a ViewPager2 with up to four image pages, one for each non-null source among the user
 * scan, bottle photo, region id and winery id. Pages come in the fixed order user scan, perfect
 * bottle, region, winery, with absent sources skipped. getTypeAt turns a page position into its
 * type and createFragment builds that page's fragment with its arguments, while countForType maps
 * a type back to a position. getItemCount, getTypeAt and countForType must stay in step, since
 * each encodes the same order.
 */
package app.wine.list;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.soltator.activities.MoodImageDetailsActivity;
import com.soltator.activities.ShowImageActivity;
import com.soltator.fragments.PerfectBottleFragment;
import com.soltator.fragments.RegionImageDetailsFragment;
import com.soltator.fragments.UserScanFragment;
import com.soltator.fragments.WineryImageDetailsFragment;
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;

public class MoodImagePagerAdapter extends FragmentStateAdapter {

    public final Uri photoUri;
    public final Uri userScanUri;
    public final ShowImageActivity.ImageModel detailsModel;
    public final Long objectId;
    public final Long wineryId;
    public final WinerySponsorshipBackend sponsorship;


    public MoodImagePagerAdapter(@NonNull FragmentActivity fragmentActivity, Uri photoUri, Uri userScanUri, ShowImageActivity.ImageModel detailsModel, Long objectId, Long wineryId, WinerySponsorshipBackend sponsorship) {
        super(fragmentActivity);
        this.photoUri = photoUri;
        this.userScanUri = userScanUri;
        this.detailsModel = detailsModel;
        this.objectId = objectId;
        this.wineryId = wineryId;
        this.sponsorship = sponsorship;
    }

    @Override
    public int getItemCount() {
        // One page per non-null source; for example, with only userScanUri and objectId set the
        // count is 2.
        return (userScanUri != null ? 1 : 0)
                + (photoUri != null ? 1 : 0)
                + (objectId != null ? 1 : 0)
                + (wineryId != null ? 1 : 0);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Builds a new fragment on each call with its arguments in a Bundle; the bottle and scan
        // pages share detailsModel under "model", while the winery and region pages take an id,
        // the winery page adding the sponsorship.
        switch (getTypeAt(position).ordinal()) {
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bottle_shot_image", photoUri);
                bundle.putSerializable("model", detailsModel);
                Fragment fragment = new PerfectBottleFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("user_labeL_uri", userScanUri);
                bundle.putSerializable("model", detailsModel);
                Fragment fragment = new UserScanFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 3:
            case 4: {
                Bundle bundle = new Bundle();
                bundle.putLong("object_id", wineryId);
                bundle.putSerializable("ARG_WINERY_SPONSORSHIP_BACKEND", sponsorship);
                Fragment fragment = new WineryImageDetailsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            default: {
                Bundle bundle = new Bundle();
                bundle.putLong("object_id", objectId);
                Fragment fragment = new RegionImageDetailsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }

    // Position of the first page of the given type
    public int countForType(MoodImageDetailsActivity.ImageType type) {
        // Sums the pages that come before the requested type; the cases for ordinals 3 and 4
        // recurse on REGION and add one more when objectId is set, and unlisted ordinals return 0.
        switch (type.ordinal()) {
            case 0:
                return (userScanUri != null ? 1 : 0);
            case 2:
                return (photoUri != null ? 1 : 0) + (userScanUri != null ? 1 : 0);
            case 3:
            case 4:
                return countForType(MoodImageDetailsActivity.ImageType.REGION) + (objectId != null ? 1 : 0);
            default:
                return 0;
        }

    }

    /**
     * Walks the sources in page order, advancing index only for non-null ones. With userScanUri
     * and objectId set but photoUri null, position 0 gives USER_SCAN, position 1 gives REGION, and
     * position 2 falls through to WINERY_IMAGE, as does every position past the last non-null
     * earlier source.
     */
    public MoodImageDetailsActivity.ImageType getTypeAt(int position) {
        int index = 0;
        if (userScanUri != null) {
            if (position == index) return MoodImageDetailsActivity.ImageType.USER_SCAN;
            index++;
        }
        if (photoUri != null) {
            if (position == index) return MoodImageDetailsActivity.ImageType.PERFECT_BOTTLE;
            index++;
        }
        if (objectId != null) {
            if (position == index) {
                return MoodImageDetailsActivity.ImageType.REGION;
            }
            index++;
        }
        return MoodImageDetailsActivity.ImageType.WINERY_IMAGE;
    }
}
