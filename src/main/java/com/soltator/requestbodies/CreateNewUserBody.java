package com.soltator.requestbodies;

public class CreateNewUserBody {
    public final String email;
    public final String password;
    public final String first_name;
    public final String last_name;
    public final String image;
    public final String state;
    public final String country;
    public final String language;
    public final boolean subscribed_for_offers;

    public CreateNewUserBody(String email, String password, String firstName, String lastName, String image, String state, String country, String language, boolean subscribedForOffers) {
        this.email = email;
        this.password = password;
        this.first_name = firstName;
        this.last_name = lastName;
        this.image = image;
        this.state = state;
        this.country = country;
        this.language = language;
        this.subscribed_for_offers = subscribedForOffers;
    }
}
