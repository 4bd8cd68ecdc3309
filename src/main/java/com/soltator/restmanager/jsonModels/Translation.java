package com.soltator.restmanager.jsonModels;

/**
 * A language a text is asked to be translated to.
 */
public class Translation {
    public String language;

    public Translation(String language) {
        this.language = language;
    }
}
