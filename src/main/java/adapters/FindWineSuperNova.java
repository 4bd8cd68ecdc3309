package adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.elbevik.activities.UserPreferenceStyleSearchActivity;
import com.soltator.elbevik.R;

/**
 * Wine club preference search: shows the preference being searched for (if any) and opens the
 * preference search for its kind (style, region or grape).
 */
public class FindWineSuperNova extends AppCompatActivity {

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_OBJECT_TYPE = "object_type";
    public static final String EXTRA_TAB_TYPE = "tab_type";

    public static Intent getIntent(Context context, String name, ObjectTypeId objectType, TastingPagerAdapter.TastingTabType tabType) {
        return getIntent(context, tabType, objectType).putExtra(EXTRA_NAME, name);
    }

    public static Intent getIntent(Context context, TastingPagerAdapter.TastingTabType tabType, ObjectTypeId objectType) {
        Intent intent = new Intent(context, FindWineSuperNova.class);
        intent.putExtra(EXTRA_TAB_TYPE, tabType);
        intent.putExtra(EXTRA_OBJECT_TYPE, objectType);
        return intent;
    }

    public ObjectTypeId objectType;
    public TastingPagerAdapter.TastingTabType tabType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_wine_super_nova);
        objectType = (ObjectTypeId) getIntent().getSerializableExtra(EXTRA_OBJECT_TYPE);
        tabType = (TastingPagerAdapter.TastingTabType) getIntent().getSerializableExtra(EXTRA_TAB_TYPE);
        String name = getIntent().getStringExtra(EXTRA_NAME);

        TextView nameView = findViewById(R.id.name);
        nameView.setText(name != null ? name : String.valueOf(objectType));

        Button searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(view -> {
            Intent intent = new Intent(this, UserPreferenceStyleSearchActivity.class);
            intent.putExtra("object_type", objectType);
            intent.putExtra("wine_preference_group", WinePreferenceGroup.INTERESTED);
            startActivity(intent);
        });
    }
}
