package com.soltator.elbevik.activities;

import android.os.Bundle;

/**
 * A club member's preview of the new selection ("See your new selection" on the club management
 * screen): the club preview, opened on the member's option ("selected_wine_club_option_index").
 */
public class IxdaTixManagementPreviewActivity extends IxdaTixPreviewBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        selectedTierIndex = getIntent().getIntExtra("selected_wine_club_option_index", DEFAULT_INDEX);
        super.onCreate(savedInstanceState);
    }
}
