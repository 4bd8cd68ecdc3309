package com.soltator.checkout.fragments;

import app.locationpicker.HiltFragmentBase;

/**
 * The pickup location map (LocationPickerMapFragment) as LocationPickerActivity shows it; its Hilt
 * base injects it.
 */
public class LocationPickerFragment extends HiltFragmentBase {
}
