/*
 * Adds nothing to BaseCompareWinesActivity.
 */
package com.soltator.activities;

import listeners.BaseCompareWinesActivity;

public class CompareWinesActivity extends BaseCompareWinesActivity {
}
