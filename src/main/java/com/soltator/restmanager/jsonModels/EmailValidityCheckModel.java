package com.soltator.restmanager.jsonModels;

public class EmailValidityCheckModel {
    public Object suggestionModel;
    public String warning;
    public String error;
    public boolean valid;
}
