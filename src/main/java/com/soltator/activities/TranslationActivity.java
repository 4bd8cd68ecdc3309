/*
 * All behaviour comes from TranslationBaseActivity; nothing is added here.
 */
package com.soltator.activities;

import app.listeners2.TranslationBaseActivity;

public class TranslationActivity extends TranslationBaseActivity {
}
