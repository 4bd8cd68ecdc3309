package com.soltator.restmanager.jsonModels;

import java.util.List;

public class MixedCases {
    public List<MixedCase> cases;
    public int numberOfCases;
    public String status;
}
