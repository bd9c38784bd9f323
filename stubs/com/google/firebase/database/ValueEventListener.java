// Stand-in for the Firebase Realtime Database, which is not served here.
package com.google.firebase.database;

/**
 * A listener on a path or query: onDataChange with the data, at once and after every change;
 * onCancelled if cancelled.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
