package com.soltator.jsonModels;

/**
 * A reason the user can give for skipping a wine club box or leaving the club.
 */
public class IxdaTixReason {
    public String text;
}
