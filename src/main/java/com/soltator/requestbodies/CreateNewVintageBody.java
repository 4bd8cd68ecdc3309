package com.soltator.requestbodies;

/**
 * Asks for a new vintage of a wine; the wine and year go in the request itself.
 */
public class CreateNewVintageBody {
}
