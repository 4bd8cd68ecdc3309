package com.soltator.requestbodies;

import com.soltator.databasemanager.vivinomodels.Place;

/**
 * A wine added to the user's list: where it was had, its label scan, price and note.
 */
public class AddWineBody {
    public final Long place_id;
    public final Long label_id;
    public final Price price;
    public final String personal_note;

    public AddWineBody(Place place, Long labelId, Price price, String personalNote) {
        // Only a place the server knows (one with an id) is referred to.
        this.place_id = place != null ? place.getId() : null;
        this.label_id = labelId;
        this.price = price;
        this.personal_note = personalNote;
    }
}
