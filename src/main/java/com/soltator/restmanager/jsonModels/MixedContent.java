package com.soltator.restmanager.jsonModels;

public class MixedContent {
    public MixedCaseItem item;
    public int quantity;
}
