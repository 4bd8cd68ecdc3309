package com.soltator.activities;

import android.os.Bundle;

import soltator.web.app.R;

/**
 * The out-of-the-box screen that a new user lands on from the splash screen: the app's welcome,
 * from which the user signs up or signs in.
 */
public class OOTB extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ootb);
    }
}
