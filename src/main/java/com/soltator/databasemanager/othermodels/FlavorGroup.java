package com.soltator.databasemanager.othermodels;

import com.soltator.database.R;

/**
 * The groups that the flavours named in reviews fall into, each with its colour, icon and name.
 */
public enum FlavorGroup {
    red_fruit(R.color.redfruit, R.string.flavor_group_red_fruit),
    black_fruit(R.color.blackfruit, R.string.flavor_group_black_fruit),
    citrus_fruit(R.color.citrus, R.string.flavor_group_citrus_fruit),
    tree_fruit(R.color.treefruit, R.string.flavor_group_tree_fruit),
    tropical_fruit(R.color.tropical, R.string.flavor_group_tropical_fruit),
    dried_fruit(R.color.driedfruit, R.string.flavor_group_dried_fruit),
    floral(R.color.floral, R.string.flavor_group_floral),
    vegetal(R.color.vegetal, R.string.flavor_group_vegetal),
    spices(R.color.spices, R.string.flavor_group_spices),
    earth(R.color.earthy, R.string.flavor_group_earth),
    microbio(R.color.microbio, R.string.flavor_group_microbio),
    oak(R.color.oak, R.string.flavor_group_oak),
    non_oak(R.color.nonoak, R.string.flavor_group_non_oak);

    private final int colorResourceId;
    private final int stringResourceId;

    FlavorGroup(int colorResourceId, int stringResourceId) {
        this.colorResourceId = colorResourceId;
        this.stringResourceId = stringResourceId;
    }

    public int getColorResourceId() {
        return colorResourceId;
    }

    /** Every group shows the same flavour icon, tinted with its colour where it is drawn. */
    public int getDrawableResourceId() {
        return R.drawable.flavor_group;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }
}
