// Stand-in for the Firebase Realtime Database, which is not served here.
package com.google.firebase.database;

/**
 * The error handed to ValueEventListener.onCancelled when a listener is cancelled. The in-memory stand-in never fails.
 */
public class DatabaseError {
}
