// Stand-in for the Firebase Realtime Database, which is not served here.
package com.google.firebase.database;

/**
 * A listener on a path or query: a(a) with the data, at once and after every change; a(b) if
 * cancelled.
 */
public interface m {
    void a(a snapshot);

    void a(b error);
}
