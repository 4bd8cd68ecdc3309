package com.soltator.usercorrections.activities;

import android.content.Intent;
import android.os.Bundle;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.LightWinery;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Winery;

import soltator.database.DatabaseHelper;

/**
 * Picking another wine when the wine's winery is only known as a light winery (id and name): the
 * light winery is kept as a local winery row and ChangeWineActivity lists that winery's wines.
 */
public class ChangeWineForLightWineActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
        LightWinery lightWinery = null;
        if (userVintage != null && userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null) {
            lightWinery = userVintage.getLocal_vintage().getLocal_wine().getLightWinery();
        }
        if (lightWinery != null && lightWinery.getId() != null) {
            if (DatabaseHelper.getWineryDao2().load(lightWinery.getId()) == null) {
                Winery winery = new Winery(lightWinery.getId());
                winery.setName(lightWinery.getName());
                DatabaseHelper.getWineryDao2().insertOrReplace(winery);
            }
            Intent intent = new Intent(this, ChangeWineActivity.class);
            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
            intent.putExtra("arg_winery_id", lightWinery.getId().longValue());
            startActivity(intent);
        }
        finish();
    }
}
