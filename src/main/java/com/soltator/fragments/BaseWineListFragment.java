package com.soltator.fragments;

import app.click.HiltWineListBase;

public class BaseWineListFragment extends HiltWineListBase {
}
