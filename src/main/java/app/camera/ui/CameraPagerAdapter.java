package app.camera.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soltator.fragments.LableFragment;
import com.soltator.fragments.QuickCompareFragment;
import com.soltator.fragments.WineListFragment;

/**
 * Pages of the capture pager, one a capture mode: 0 the wine list, 1 a single label, 2 quick
 * compare. Each page is a SelectionListener that CameraFragment reaches through getPageAt.
 */
public class CameraPagerAdapter extends FragmentPagerAdapter {

    public final Context context;
    public final SparseArray<Fragment> pages = new SparseArray<>();

    @SuppressWarnings("deprecation")
    public CameraPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WineListFragment();
            case 1:
                return new LableFragment();
            default:
                return new QuickCompareFragment();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /** The page shown at the position, once the pager has made it. */
    public Fragment getPageAt(int position) {
        return pages.get(position);
    }
}
