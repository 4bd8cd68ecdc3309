package app.market.binders;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import bands.BandContainer;

/** The sections of a wine style, grape or region page, in the list their page builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class PageDetailSectionsTest {

    @Test
    public void pageSectionShowsItsTitleAndItemsOnlyOnceContentIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BandContainer page = new BandContainer();
        StringListSection section = new StringListSection(page);
        page.bands.add(section);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(page);
        activity.setContentView(list);

        assertEquals(0, page.getItemCount());

        section.setContent(activity, R.string.mostly_used_for, Arrays.asList("Blending", "Rosé"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, page.getItemCount());
        View row = list.getChildAt(0);
        assertEquals(activity.getString(R.string.mostly_used_for),
                ((TextView) row.findViewById(R.id.header)).getText().toString());
        RecyclerView items = row.findViewById(R.id.recycler_view);
        assertEquals(2, items.getAdapter().getItemCount());
    }
}
