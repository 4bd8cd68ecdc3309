package adventure;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.fragments.PritaroFragment;
import com.soltator.wine_adventure.models.PritaroType;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to set up pager adapter for PRITARO.
 */

public class AdventurePagerAdapter extends FragmentStatePagerAdapter {

    public final List<UserAdventure> adventures;
    public final ArrayList<Challenge> challenges;
    public final ArrayList<PritaroType> pritaroTypes;
    public final boolean fab;

    /**
     * The three lists are indexed together, so they must be the same length and in the same order.
     */
    public AdventurePagerAdapter(FragmentManager fm, ArrayList<UserAdventure> adventures, ArrayList<Challenge> challenges, ArrayList<PritaroType> pritaroTypes, boolean fab) {
        super(fm, 0);

        this.adventures = adventures;
        this.challenges = challenges;
        this.pritaroTypes = pritaroTypes;
        this.fab = fab;
    }

    /**
     * Builds one PritaroFragment per page, passing the index and total so it can show its place in
     * the set.
     */
    @Override
    public Fragment getItem(int position) {
        UserAdventure adventure = adventures.get(position);
        Challenge challenge = challenges.get(position);
        PritaroType pritaroType = pritaroTypes.get(position);


        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_WINE_USER_ADVENTURE", adventure);
        bundle.putSerializable("ARG_CHALLENGE", challenge);
        bundle.putSerializable("pritaro type", pritaroType);
        bundle.putSerializable("index", position);
        bundle.putSerializable("total", adventures.size());
        bundle.putSerializable("fab", fab);
        Fragment fragment = new PritaroFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows adventures only, so a shorter challenges or pritaroTypes list
        // throws on get.
        return adventures.size();
    }
}
