package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import filter.binders.WineStyleAdapter;
import soltator.database.DatabaseHelper;
import soltator.database.DatabaseTestApplication;

/**
 * The explorer's regional style picker: styles grouped under their country, three at a time until
 * "show all", ticked when chosen, and the user's pick toggled by a tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseTestApplication.class)
public class RegionalStylePickerTest {

    private FragmentActivity activity;
    private FrameLayout parent;

    @Before
    public void saveStyles() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        parent = new FrameLayout(activity);
        DatabaseHelper.getCountryDao2().insertOrReplace(new Country("fr", "France", 1L, 100, null, "EUR", null));
        DatabaseHelper.getCountryDao2().insertOrReplace(new Country("it", "Italy", 2L, 80, null, "EUR", null));
        for (long id = 1; id <= 5; id++) {
            saveStyle(id, "French style " + id, "fr");
        }
        saveStyle(6, "Italian style", "it");
    }

    private void saveStyle(long id, String name, String country) {
        WineStyle style = new WineStyle(id);
        style.setName(name);
        style.setRegional_name(name);
        style.setCountry(country);
        style.setWine_type_id(WineType.RED);
        DatabaseHelper.getWineStyleDao2().insertOrReplace(style);
    }

    private RecyclerView.ViewHolder row(WineStyleSelectionAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void regionalStylePickerShowsThreeStylesPerCountryUntilShowAll() {
        WineStyleSelectionAdapter adapter = new WineStyleSelectionAdapter(activity, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), false);
        adapter.filterStyles(null);

        // France: header, three styles, "show all"; Italy: header, its one style
        assertEquals(7, adapter.getItemCount());
        assertEquals(WineStyleSelectionAdapter.RowType.SHOW_ALL, adapter.getSectionForPosition(4));
        WineStyleAdapter.StyleViewHolder first = (WineStyleAdapter.StyleViewHolder) row(adapter, 1);
        assertEquals("French style 1", first.styleNameView.getText().toString());

        row(adapter, 4).itemView.performClick();

        // all five French styles, then Italy
        assertEquals(8, adapter.getItemCount());
        assertEquals(WineStyleSelectionAdapter.RowType.HEADER, adapter.getSectionForPosition(6));
        WineStyleAdapter.StyleViewHolder italian = (WineStyleAdapter.StyleViewHolder) row(adapter, 7);
        assertEquals("Italian style", italian.styleNameView.getText().toString());
    }

    @Test
    public void tappingAStyleChoosesIt() {
        ArrayList<Long> chosen = new ArrayList<>();
        WineStyleSelectionAdapter adapter = new WineStyleSelectionAdapter(activity, chosen, new ArrayList<>(), new ArrayList<>(), false);
        adapter.filterStyles(null);

        row(adapter, 2).itemView.performClick();

        assertEquals(1, chosen.size());
        assertEquals(2L, (long) chosen.get(0));
        WineStyleAdapter.StyleViewHolder ticked = (WineStyleAdapter.StyleViewHolder) row(adapter, 2);
        assertTrue(ticked.selectionView.getVisibility() == android.view.View.VISIBLE);
    }
}
