package com.soltator.requestbodies;

/**
 * Clears the user's profile photo.
 */
public class DeleteUserPhotoBody {
    public final String image = null;
}
