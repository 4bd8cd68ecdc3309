/*
 * Lays out the market price explanation popup behind the status bar and closes it with its exit
 * transition when the root view is tapped.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.View;


import soltator.web.app.R;

public class ExplainMarketPricePopupActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.explain_market_price_popup);
        findViewById(R.id.root).setOnClickListener(v -> supportFinishAfterTransition());
    }


}
