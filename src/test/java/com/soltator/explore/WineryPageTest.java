package com.soltator.explore;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.soltator.AppProcess;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.WineryDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 6: a winery's page, opened as the wine page's winery row opens it, shows the catalogue's winery. */
@RunWith(RobolectricTestRunner.class)
public class WineryPageTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void wineryPage_fromWinePage_showsTheWinery() throws Exception {
        AppProcess.startWithServer();
        AppProcess.signUp("ann@example.com");
        VintageDetailsActivity wine = Robolectric.buildActivity(VintageDetailsActivity.class, new Intent().putExtra("VINTAGE_ID", 1L)).setup().get();
        AppProcess.await(() -> wine.vintage != null && wine.vintage.getLocal_wine() != null);
        // The winery row's intent (VintageInfoSections).
        Intent winery = new Intent().putExtra("winery_id", wine.vintage.getLocal_wine().getWinery_id());
        WineryDetailsActivity page = Robolectric.buildActivity(WineryDetailsActivity.class, winery).setup().get();
        AppProcess.await(() -> page.winery != null && page.binding.viewFlipper.getDisplayedChild() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals("Château Lavoisier", page.binding.wineryNameTextView.getText().toString());
        assertEquals("Pauillac, France", page.binding.regionCountryTxt.getText().toString());
    }
}
