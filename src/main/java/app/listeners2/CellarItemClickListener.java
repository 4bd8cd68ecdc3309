/*
 * Item click handler for the cellar history list that takes the clicked UserCellar and opens
 * either the add-to-collection screen or the drink screen, depending on the entry's history type.
 */
package app.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.MyCellarActivity;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.UserCellar;

import java.util.Objects;

public final class CellarItemClickListener implements AdapterView.OnItemClickListener {
    public final MyCellarActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        MyCellarActivity cellarActivity = this.activity;
        Objects.requireNonNull(cellarActivity);
        // The adapter must hold UserCellar items; any other item type throws ClassCastException
        // here.
        UserCellar userCellar = (UserCellar) adapterView.getAdapter().getItem(position);
        userCellar.toString();
        // Only the add and consume types are handled, both with true as the second argument; any
        // other type, including null, throws IllegalArgumentException.
        if (CellarHistoryType.add.equals(userCellar.getType())) {
            cellarActivity.openAddToCollection(userCellar, true);
        } else if (CellarHistoryType.consume.equals(userCellar.getType())) {
            cellarActivity.openDrinkWine(userCellar, true);
        } else {
            throw new IllegalArgumentException("no cellar history type");
        }
    }

    public CellarItemClickListener(MyCellarActivity myCellarActivity) {
        this.activity = myCellarActivity;
    }
}
