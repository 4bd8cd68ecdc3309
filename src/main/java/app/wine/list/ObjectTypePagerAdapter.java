package app.wine.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.fragments.WineObjectTypeDetailsFragment;

import market.WineStyleSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages show style, region, then grape details, each with at most three entries plus the full
 * count.
 */
public class ObjectTypePagerAdapter extends FragmentStateAdapter {

    public final Map<ObjectTypeId, List<WineStyleSelection>> objectTypeMap;
    public final User user;
    public final ArrayList<ObjectTypeId> shownTypes = new ArrayList<>();

    public ObjectTypePagerAdapter(@NonNull FragmentActivity fragmentActivity, final Map<ObjectTypeId, List<WineStyleSelection>> objectTypeMap, User user) {
        super(fragmentActivity);
        this.objectTypeMap = objectTypeMap;
        this.user = user;
    }

    @NonNull
    @Override
    public Fragment createFragment(final int position) {
        // Each position shows the map's type at that index (style, region, then grape, as the map
        // holds them), so a page made again for an earlier position gets its own type back.
        final ObjectTypeId type = new ArrayList<>(this.objectTypeMap.keySet()).get(position);
        if (!shownTypes.contains(type)) shownTypes.add(type);
        if (type == ObjectTypeId.STYLE) {
            // More than three entries are cut to the first three, copied into a new list; e.g.
            // five styles give three shown and a count of 5.
            return WineObjectTypeDetailsFragment.newInstance(this.objectTypeMap.get(ObjectTypeId.STYLE).size() > 3 ? new ArrayList<>(this.objectTypeMap.get(ObjectTypeId.STYLE).subList(0, 3)) : this.objectTypeMap.get(ObjectTypeId.STYLE), this.objectTypeMap.get(ObjectTypeId.STYLE).size(), user, ObjectTypeId.STYLE);
        } else if (type == ObjectTypeId.REGION) {
            return WineObjectTypeDetailsFragment.newInstance(this.objectTypeMap.get(ObjectTypeId.REGION).size() > 3 ? new ArrayList<>(this.objectTypeMap.get(ObjectTypeId.REGION).subList(0, 3)) : this.objectTypeMap.get(ObjectTypeId.REGION), this.objectTypeMap.get(ObjectTypeId.REGION).size(), user, ObjectTypeId.REGION);
        } else {
            // Reached only for the grape position, so a grape entry exists in the map.
            return WineObjectTypeDetailsFragment.newInstance(this.objectTypeMap.get(ObjectTypeId.GRAPE).size() > 3 ? new ArrayList<>(this.objectTypeMap.get(ObjectTypeId.GRAPE).subList(0, 3)) : this.objectTypeMap.get(ObjectTypeId.GRAPE), this.objectTypeMap.get(ObjectTypeId.GRAPE).size(), user, ObjectTypeId.GRAPE);
        }
    }

    @Override
    public int getItemCount() {
        // Page count equals the number of types in the map.
        return objectTypeMap.size();
    }

    public void removeType(ObjectTypeId type) {
        if (objectTypeMap.containsKey(type)) {
            // The type's page is at its index among the map's types, where it is removed.
            int position = new ArrayList<>(objectTypeMap.keySet()).indexOf(type);
            objectTypeMap.remove(type);
            notifyItemRemoved(position);
            shownTypes.remove(type);
        }
    }
}
