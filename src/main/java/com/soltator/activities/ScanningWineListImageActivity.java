/*
 * Declares an activity that adds nothing to ScanningWineListBaseActivity.
 */
package com.soltator.activities;

import app.listeners2.ScanningWineListBaseActivity;

public class ScanningWineListImageActivity extends ScanningWineListBaseActivity {
}
