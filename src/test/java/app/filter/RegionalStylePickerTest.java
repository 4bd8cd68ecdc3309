package app.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.garvodex.R;
import com.soltator.garvodex.activities.FilterSelectRegionalStyleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import filter.binders.WineStyleAdapter;
import soltator.database.DatabaseHelper;

/**
 * The explorer's regional style picker, in the started app: styles grouped under their country,
 * three at a time until "show all", ticked when chosen, and the picked styles sent back on done.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionalStylePickerTest {

    private FilterSelectRegionalStyleActivity activity;

    @Before
    public void saveStylesAndOpenThePicker() throws Exception {
        Context context = AppProcess.start();
        DatabaseHelper.getCountryDao2().insertOrReplace(new Country("fr", "France", 1L, 100, null, "EUR", null));
        DatabaseHelper.getCountryDao2().insertOrReplace(new Country("it", "Italy", 2L, 80, null, "EUR", null));
        for (long id = 1; id <= 5; id++) {
            saveStyle(id, "French style " + id, "fr");
        }
        saveStyle(6, "Italian style", "it");

        // As the explorer's filter menu opens it: the chosen wine types, no styles chosen yet.
        Intent intent = new Intent(context, FilterSelectRegionalStyleActivity.class);
        intent.putExtra("selected_wine_types", new ArrayList<WineType>());
        activity = AppProcess.opened(Robolectric.buildActivity(FilterSelectRegionalStyleActivity.class, intent).setup());
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    private void saveStyle(long id, String name, String country) {
        WineStyle style = new WineStyle(id);
        style.setName(name);
        style.setRegional_name(name);
        style.setCountry(country);
        style.setWine_type_id(WineType.RED);
        DatabaseHelper.getWineStyleDao2().insertOrReplace(style);
    }

    /** The screen's row at the position, as its list lays it out. */
    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private String styleName(int position) {
        return ((WineStyleAdapter.StyleViewHolder) row(position)).styleNameView.getText().toString();
    }

    @Test
    public void regionalStylePickerShowsThreeStylesPerCountryUntilShowAll() {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();

        // France: header, three styles, "show all"; Italy: header, its one style
        assertEquals(7, adapter.getItemCount());
        assertEquals("French style 1", styleName(1));

        row(4).itemView.performClick();

        // all five French styles, then Italy
        assertEquals(8, adapter.getItemCount());
        assertEquals("French style 5", styleName(5));
        assertEquals("Italian style", styleName(7));
    }

    @Test
    public void regionalStylePickerSendsTheTappedStyleBackOnDone() {
        row(2).itemView.performClick();

        assertEquals(View.VISIBLE, ((WineStyleAdapter.StyleViewHolder) row(2)).selectionView.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_done);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Collections.singletonList(2L), result.getSerializableExtra("selected_regional_styles"));
        assertEquals(true, activity.isFinishing());
    }
}
