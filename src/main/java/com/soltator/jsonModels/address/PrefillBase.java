package com.soltator.jsonModels.address;


import java.io.Serializable;
import java.util.HashMap;

public class PrefillBase implements Serializable {
    public HashMap<String,String> address;
    public Customer customer;
    public boolean validated;
}
