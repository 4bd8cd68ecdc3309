package com.soltator.requestbodies;

public class AddPriceUserVintageBody {
    public final Price price;

    public AddPriceUserVintageBody(Price price) {
        this.price = price;
    }
}
