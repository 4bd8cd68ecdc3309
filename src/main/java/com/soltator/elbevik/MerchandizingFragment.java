package com.soltator.elbevik;

import market.MarketFragment;

public class MerchandizingFragment extends MarketFragment {
}
