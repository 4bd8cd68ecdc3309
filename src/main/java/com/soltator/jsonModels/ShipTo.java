package com.soltator.jsonModels;

import java.util.List;

public class ShipTo {
    public List<String> fields;
}
