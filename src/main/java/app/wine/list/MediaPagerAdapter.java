/*
 * Feeds a two-page pager: position 1 is a camera fragment and every other position is a media
 * gallery, and the titles read from resources follow the same split. getItem builds a new fragment
 * on each call and keeps a reference to the newest gallery in galleryFragment.
 */
package app.wine.list;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltator.activityfeed.R;
import com.soltator.fragments.MediaStoreFragment;
import com.soltator.fragments.StoryCaptureCameraFragment;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {
    public Resources resources;
    public MediaStoreFragment galleryFragment;

    public MediaPagerAdapter(Resources resources, FragmentManager fragmentManager) {
        super(fragmentManager, 0);
        this.resources = resources;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new StoryCaptureCameraFragment();
            default:
                // Overwritten whenever the pager asks for the gallery page again, so it points to
                // the latest instance created here.
                galleryFragment = new MediaStoreFragment();
                return galleryFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 1:
                return resources.getString(R.string.camera);
            default:
                return resources.getString(R.string.gallery);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
