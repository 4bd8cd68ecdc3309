/*
 * Serves one page per entry of the mixed case's contents, each a new MixedCaseFragment. Each
 * fragment carries the case, its page position, the source and the tracking data in its arguments.
 * instantiateItem and destroyItem keep fragmentCache in step with the attached pages, keyed by
 * position.
 */
package adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.restmanager.jsonModels.MixedCase;

import analytics.Analytics;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MixedCasePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter
{
  public final MixedCase mixedCase;
  public final String source;
  public final Analytics.AnalyticsEvent trackingAction;
  public final ArrayList<Serializable> trackingArgs;
  public SparseArray<Fragment> fragmentCache = new SparseArray<>();

  public MixedCasePagerAdapter(FragmentManager fm, MixedCase mixedCase, String source, Analytics.AnalyticsEvent analyticsEvent, ArrayList<Serializable> trackingArgs)
  {
    super(fm);
    this.mixedCase = mixedCase;
    this.source = source;
    this.trackingAction = analyticsEvent;
    this.trackingArgs = trackingArgs;
  }

  /**
   * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so these
   * arguments are set once per created fragment.
   */
  @Override
  public Fragment getItem(int position)
  {
    SimpleDateFormat dateFormat = MixedCaseFragment.dateFormat;
    Bundle bundle = new Bundle();
    bundle.putSerializable("mixed_case", mixedCase);
    bundle.putInt("position", position);
    bundle.putString("source", source);
    bundle.putSerializable("TRACKING_EVENT_ACTION", trackingAction);
    bundle.putSerializable("EXTRA_TRACKING_ARGS", trackingArgs);
    Fragment fragment = new MixedCaseFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    // Drops the page's cache entry before the superclass detaches its fragment.
    fragmentCache.remove(position);

    super.destroyItem(container, position, object);
  }

  @Override
  public int getCount()
  {
    return mixedCase.contents.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    // The superclass may return an existing fragment instead of calling getItem; either way the
    // cache records it.
    Fragment fragment = (Fragment) super.instantiateItem(container, position);

    fragmentCache.put(position, fragment);

    return fragment;
  }
}
