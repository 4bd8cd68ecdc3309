package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.AppProcess;
import com.soltator.databasemanager.vivinomodels.Place;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.network2.SessionManagerTest;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** Adding an online shop from the list of places where a wine was bought. */
@RunWith(RobolectricTestRunner.class)
public class AddOnlineShopActivityTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    @Config(application = SessionManagerTest.SessionApplication.class)
    public void addOnlineShop_fromScannedAtList_storesTheShopAndReturnsIt() throws Exception {
        AppProcess.start();
        ScannedAtActivity scannedAt = AppProcess.opened(Robolectric.buildActivity(ScannedAtActivity.class).setup());
        // The phone's position, as the location finder hands it over.
        Location here = new Location("fused");
        here.setLatitude(55.68);
        here.setLongitude(12.57);
        scannedAt.onLocationFound(here);
        RecyclerView list = scannedAt.locationList;
        AppProcess.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        View addRow = null;
        for (int position = 0; addRow == null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            TextView text = row.findViewById(R.id.places_add_text);
            if (text != null && scannedAt.getString(R.string.places_add_online_shop).equals(text.getText().toString())) {
                addRow = row;
            }
        }
        addRow.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(scannedAt).getNextStartedActivityForResult();
        assertEquals(AddOnlineShopActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(2, opened.requestCode);

        AddOnlineShopActivity shop = AppProcess.opened(Robolectric.buildActivity(AddOnlineShopActivity.class, opened.intent).setup());
        ShadowLooper.idleMainLooper();
        assertTrue(!shop.addMenuItem.isEnabled());
        shop.nameField.setText("Cellar Online");
        shop.urlField.setText("https://cellar.example");
        assertEquals(View.VISIBLE, shop.urlClearButton.getVisibility());
        assertTrue(shop.addMenuItem.isEnabled());
        shop.onOptionsItemSelected(shop.addMenuItem);

        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        Intent result = shadowOf(shop).getResultIntent();
        assertEquals("Cellar Online", result.getStringExtra("location_name"));
        Place place = DatabaseHelper.getPlaceDao2().load(result.getLongExtra("location_id", 0L));
        assertEquals("Cellar Online", place.getName());
        assertEquals("https://cellar.example", place.getWebsite());
        assertTrue(place.getOnline());
    }
}
