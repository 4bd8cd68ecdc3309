/*
 * Declares no members; instances are distinguishable only by identity.
 */
package app.model2;

public class UserPhotoUpdatedEvent {
}
