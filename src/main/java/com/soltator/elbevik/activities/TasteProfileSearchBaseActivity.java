package com.soltator.elbevik.activities;

import com.soltator.activities.BaseActivity;

/**
 * Base of the taste profile search screen (TasteProfileSearchActivity); its close menu item
 * (MenuItemClickDispatcher type 0) sets RESULT_OK and finishes it.
 */
public abstract class TasteProfileSearchBaseActivity extends BaseActivity {
}
