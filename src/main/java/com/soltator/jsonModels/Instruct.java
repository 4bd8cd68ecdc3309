package com.soltator.jsonModels;

/**
 * The server's instruction at start-up: whether the app must wipe and restore the user's data.
 */
public class Instruct {
    public boolean restore_data;

    public boolean getRestoreData() {
        return restore_data;
    }
}
