package com.soltator.fragments;

import app.click.BaseHiltFragment;

public class HomeFeedFragment extends BaseHiltFragment {
}
