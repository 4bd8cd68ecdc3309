package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Address;

import java.io.Serializable;

public class PickupLocation implements Serializable {
    public Location location;
    public String name;
    public Address address;
    public String id;
    public String map;
    public String hours;
}
