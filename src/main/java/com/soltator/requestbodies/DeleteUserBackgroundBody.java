package com.soltator.requestbodies;

/**
 * Clears the user's background image.
 */
public class DeleteUserBackgroundBody {
    public final String background_image = null;
}
