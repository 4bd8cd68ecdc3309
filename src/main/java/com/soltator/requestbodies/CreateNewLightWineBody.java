package com.soltator.requestbodies;

import java.util.List;

/**
 * A wine the user describes by hand because no match was found.
 */
public class CreateNewLightWineBody {
    public final String name;
    public final String producer;
    public final String region;
    public final String image_url;
    public final String country;
    public final int persisted_number;
    public final List<Long> grape_ids;

    public CreateNewLightWineBody(String name, String producer, String region, String imageUrl, String country, int persistedNumber, List<Long> grapeIds) {
        this.name = name;
        this.producer = producer;
        this.region = region;
        this.image_url = imageUrl;
        this.country = country;
        this.persisted_number = persistedNumber;
        this.grape_ids = grapeIds;
    }
}
