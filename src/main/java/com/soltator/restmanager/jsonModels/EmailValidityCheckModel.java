package com.soltator.restmanager.jsonModels;

public class EmailValidityCheckModel {
    public SuggestionModel suggestionModel;
    public String warning;
    public String error;
    public boolean valid;

    /** A likely intended address, with the message that offers it. */
    public static class SuggestionModel {
        public String message;
    }
}
