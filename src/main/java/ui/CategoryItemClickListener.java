package ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.SelectCategoryActivity;

/**
 * A tap on a place category in SelectCategoryActivity hands the category's name back to the
 * screen that asked ("categoryName") and closes the list (the section headers are disabled rows, which the list does not report).
 */
public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectCategoryActivity activity;

    public CategoryItemClickListener(SelectCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("categoryName", String.valueOf(activity.adapter.getItem(position)));
        activity.setResult(Activity.RESULT_OK, data);
        activity.supportFinishAfterTransition();
    }
}
