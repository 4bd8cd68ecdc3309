package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.elbevik.activities.UserPreferenceStyleSearchActivity;
import com.soltator.elbevik.R;

/**
 * Wine club preference editor for regions, grapes and styles: shows the club's title and the
 * preference, and opens the search of its kind to add one.
 */
public class PreferenceEditActivity extends AppCompatActivity {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TAB_TYPE = "tab_type";
    public static final String EXTRA_OBJECT_TYPE = "object_type";
    public static final String EXTRA_EDITABLE = "editable";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_CLUB_ID = "club_id";

    public static Intent getIntent(Context context, String name, TastingPagerAdapter.TastingTabType tabType, ObjectTypeId objectType, boolean editable, String description, String title, Source source, long clubId) {
        Intent intent = new Intent(context, PreferenceEditActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TAB_TYPE, tabType);
        intent.putExtra(EXTRA_OBJECT_TYPE, objectType);
        intent.putExtra(EXTRA_EDITABLE, editable);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        return intent;
    }

    public TastingPagerAdapter.TastingTabType tabType;
    public ObjectTypeId objectType;
    public Source source;
    public long clubId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_edit);
        tabType = (TastingPagerAdapter.TastingTabType) getIntent().getSerializableExtra(EXTRA_TAB_TYPE);
        objectType = (ObjectTypeId) getIntent().getSerializableExtra(EXTRA_OBJECT_TYPE);
        source = (Source) getIntent().getSerializableExtra(EXTRA_SOURCE);
        clubId = getIntent().getLongExtra(EXTRA_CLUB_ID, 0L);

        TextView titleView = findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        TextView nameView = findViewById(R.id.name);
        nameView.setText(getIntent().getStringExtra(EXTRA_NAME));

        Button addButton = findViewById(R.id.action_button);
        addButton.setText(ObjectTypeId.GRAPE.equals(objectType) ? R.string.add_a_grape
                : ObjectTypeId.STYLE.equals(objectType) ? R.string.add_a_style : R.string.add_a_region);
        addButton.setEnabled(getIntent().getBooleanExtra(EXTRA_EDITABLE, false));
        addButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, UserPreferenceStyleSearchActivity.class);
            intent.putExtra("object_type", objectType);
            intent.putExtra("wine_preference_group", WinePreferenceGroup.INTERESTED);
            startActivityForResult(intent, 10);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
