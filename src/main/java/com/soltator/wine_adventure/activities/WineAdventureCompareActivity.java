package com.soltator.wine_adventure.activities;

import app.pritaro.WineAdventureCompareBase;

/**
 * The wine adventure compare screen (adventure header, progress and votes): app.pritaro.
 * AdventureCompareActivity does the work; this is the injected screen the adventure lists start.
 */
public class WineAdventureCompareActivity extends WineAdventureCompareBase {
}
