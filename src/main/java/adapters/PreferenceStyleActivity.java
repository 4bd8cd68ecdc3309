package adapters;

import android.content.Context;
import android.content.Intent;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;

/**
 * Wine club style preference editor: the preference editor for a style, which can always be added.
 */
public class PreferenceStyleActivity extends PreferenceEditActivity {

    public static Intent getIntent(Context context, String name, TastingPagerAdapter.TastingTabType tabType, String description, String title, Source source, long clubId) {
        return PreferenceEditActivity.getIntent(context, name, tabType, ObjectTypeId.STYLE, true, description, title, source, clubId)
                .setClass(context, PreferenceStyleActivity.class);
    }
}
