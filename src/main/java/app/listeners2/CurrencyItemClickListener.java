package app.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.SelectCurrencyActivity;

import java.util.Currency;

/**
 * A tap on a currency of the currency list hands its code back to the calling screen under
 * "CurrencyCode" and closes the list; a tap on a section title does nothing.
 */
public class CurrencyItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectCurrencyActivity activity;

    public CurrencyItemClickListener(SelectCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Currency) {
            Intent result = new Intent();
            result.putExtra("CurrencyCode", ((Currency) item).getCurrencyCode());
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }
}
