// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing), which no registry
// here serves: an action the app reports to on-device search. Only the members the app calls.
package com.google.firebase.appindexing;

public class Action {
}
