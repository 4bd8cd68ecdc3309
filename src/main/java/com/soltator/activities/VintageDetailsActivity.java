package com.soltator.activities;

import org.greenrobot.eventbus.Subscribe;

import app.model2.UserVintageList;

import app.listeners2.VintageDetailsActivityBase;

import org.greenrobot.eventbus.ThreadMode;

public class VintageDetailsActivity extends VintageDetailsActivityBase {
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override public void onEventMainThread(UserVintageList userVintages){}
}
