/*
 * ViewPager2 adapter that gives one page per FAQ entry, in list order. createFragment builds a new
 * fragment for each position and passes the entry through its arguments. One entry kind switches
 * to a taste profile fragment that gets extra arguments.
 */
package adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.soltator.elbevik.fragments.IxdaTixFAQDetailFragment;
import com.soltator.elbevik.fragments.IxdaTixFAQTasteProfileFragment;

import java.util.List;

import faq.FaqItem;

public class IxdaTixFaqPagerAdapter extends FragmentStateAdapter {
    public final long ixdaTixId;
    public final List<FaqItem> faqs;

    public IxdaTixFaqPagerAdapter(FragmentActivity activity, long ixdaTixId, List<FaqItem> faqs) {
        super(activity);
        this.ixdaTixId = ixdaTixId;
        this.faqs = faqs;
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Throws if the position is outside the list; the pager only asks for 0 to getItemCount()
        // - 1.
        FaqItem faq = faqs.get(position);

        Fragment fragment;

        // The entry with ordinal 1 gets the taste profile page, which also needs the club id
        if (faq.ordinal() != 1) {
            Bundle bundle = new Bundle();
            // Both branches store the entry under the same key, so the detail and taste profile
            // fragments read it the same way.
            bundle.putSerializable("SELECTED_WINE_CLUB_FAQ", faq);
            fragment = new IxdaTixFAQDetailFragment();
            fragment.setArguments(bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("wine_club_id", ixdaTixId);
            bundle.putSerializable("SELECTED_WINE_CLUB_FAQ", faq);
            fragment = new IxdaTixFAQTasteProfileFragment();
            fragment.setArguments(bundle);
        }

        return fragment;
    }
}
