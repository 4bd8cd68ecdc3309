// Stand-in for Firebase Realtime Database's GenericTypeIndicator (see FirebaseDatabase): a
// subclass names the generic type that DataSnapshot.getValue returns.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
