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
import com.soltator.elbevik.R;

/**
 * Wine club style preference editor: shows the club's title and the style preference, and opens
 * the style search to add one.
 */
public class PreferenceStyleActivity extends AppCompatActivity {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TAB_TYPE = "tab_type";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_CLUB_ID = "club_id";

    public static Intent getIntent(Context context, String name, TastingPagerAdapter.TastingTabType tabType, String description, String title, Source source, long clubId) {
        Intent intent = new Intent(context, PreferenceStyleActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TAB_TYPE, tabType);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        return intent;
    }

    public TastingPagerAdapter.TastingTabType tabType;
    public Source source;
    public long clubId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_style);
        tabType = (TastingPagerAdapter.TastingTabType) getIntent().getSerializableExtra(EXTRA_TAB_TYPE);
        source = (Source) getIntent().getSerializableExtra(EXTRA_SOURCE);
        clubId = getIntent().getLongExtra(EXTRA_CLUB_ID, 0L);

        TextView titleView = findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        TextView nameView = findViewById(R.id.name);
        nameView.setText(getIntent().getStringExtra(EXTRA_NAME));

        Button addButton = findViewById(R.id.action_button);
        addButton.setText(R.string.add_a_style);
        addButton.setOnClickListener(view -> {
            Intent intent = new Intent().setClassName(this, "com.soltator.elbevik.activities.UserPreferenceStyleSearchActivity");
            intent.putExtra("object_type", ObjectTypeId.STYLE);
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
