/*
 * Pages through the chapters of one adventure and creates one chapter fragment per page. The
 * constructor looks up the adventure once by id through AdventureRepository. If none is found,
 * chapters stays null and getCount reports zero pages. instantiateItem records each fragment the
 * state-pager base returns in fragments, keyed by position, and destroyItem removes it, so that
 * map holds only pages that are currently instantiated.
 */
package adventure;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.cytato.AdventureRepository;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;

import java.util.List;

public class ChapterPagerAdapter extends FragmentStatePagerAdapter {

    public List<Chapter> chapters;
    public SparseArray<Fragment> fragments = new SparseArray<>();
    public long adventureId;


    public ChapterPagerAdapter(FragmentManager fm, Context context, long adventureId) {
        super(fm, 0);

        this.adventureId = adventureId;

        Adventure adventure = AdventureRepository.getInstance().getAdventure(adventureId);

        if (adventure != null) {
            chapters = adventure.chapters;

        }

    }

    /**
     * Return the fragment of the adapter.
     * @param position The Position
     * @return The fragment
     */
    @Override
    public Fragment getItem(int position) {
        // Chapter numbers passed to the fragment are one-based (position 0 becomes chapter 1),
        // while the chapter id comes from the same zero-based list index. The base class only asks
        // for positions below getCount, so chapters is non-null here.
        return WineAdventureChapterFragment.newInstance(adventureId, position + 1, chapters.get(position).id, false);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return chapters != null ? chapters.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the zero-based position as text, for example "0" for the first page, unlike
        // the one-based number given to the fragment.
        return "" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base adapter may hand back a fragment it restored rather than one from getItem;
        // whichever it returns is the one stored.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

}
