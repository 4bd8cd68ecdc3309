package com.soltator.jsonModels.address;


import java.util.HashMap;

public class PrefillBase {
    public HashMap<String,String> address;
    public Customer customer;
}
