package com.soltator.databasemanager.othermodels;

import com.soltator.database.R;

/**
 * The groups that the flavours named in reviews fall into, each with its colour, icon and name.
 */
public enum FlavorGroup {
    red_fruit(R.color.redfruit, R.drawable.flavor_group_red_fruit, R.string.flavor_group_red_fruit),
    black_fruit(R.color.blackfruit, R.drawable.flavor_group_black_fruit, R.string.flavor_group_black_fruit),
    citrus_fruit(R.color.citrus, R.drawable.flavor_group_citrus_fruit, R.string.flavor_group_citrus_fruit),
    tree_fruit(R.color.treefruit, R.drawable.flavor_group_tree_fruit, R.string.flavor_group_tree_fruit),
    tropical_fruit(R.color.tropical, R.drawable.flavor_group_tropical_fruit, R.string.flavor_group_tropical_fruit),
    dried_fruit(R.color.driedfruit, R.drawable.flavor_group_dried_fruit, R.string.flavor_group_dried_fruit),
    floral(R.color.floral, R.drawable.flavor_group_floral, R.string.flavor_group_floral),
    vegetal(R.color.vegetal, R.drawable.flavor_group_vegetal, R.string.flavor_group_vegetal),
    spices(R.color.spices, R.drawable.flavor_group_spices, R.string.flavor_group_spices),
    earth(R.color.earthy, R.drawable.flavor_group_earth, R.string.flavor_group_earth),
    microbio(R.color.microbio, R.drawable.flavor_group_microbio, R.string.flavor_group_microbio),
    oak(R.color.oak, R.drawable.flavor_group_oak, R.string.flavor_group_oak),
    non_oak(R.color.nonoak, R.drawable.flavor_group_non_oak, R.string.flavor_group_non_oak);

    private final int colorResourceId;
    private final int drawableResourceId;
    private final int stringResourceId;

    FlavorGroup(int colorResourceId, int drawableResourceId, int stringResourceId) {
        this.colorResourceId = colorResourceId;
        this.drawableResourceId = drawableResourceId;
        this.stringResourceId = stringResourceId;
    }

    public int getColorResourceId() {
        return colorResourceId;
    }

    /** The group's icon: a circle in its colour. */
    public int getDrawableResourceId() {
        return drawableResourceId;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }
}
