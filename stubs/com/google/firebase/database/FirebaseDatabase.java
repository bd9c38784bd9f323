// Stand-in for the Firebase Realtime Database, which is not served here: one in-memory database
// for the life of the process.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The database: a tree of maps whose leaves are String or Long, and the attached
 * listeners. Meant for the main thread: listeners are called synchronously by the call that
 * attaches them or writes.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private Object root;
    private long pushCount;
    private final List<DatabaseReference> listenerRefs = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>(), null);
    }

    /** Fixed width, so a later key sorts after every earlier one. */
    String nextPushKey() {
        return String.format(Locale.ROOT, "%019d", ++pushCount);
    }

    Object get(List<String> path) {
        Object node = root;
        for (String name : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        }
        return node;
    }

    /** Stores value at path, then calls every listener on that path or above it. */
    void set(List<String> path, Object value) {
        root = put(root, path, 0, value);
        // Copies, so a listener may attach another or write without upsetting this loop.
        List<DatabaseReference> refs = new ArrayList<>(listenerRefs);
        List<ValueEventListener> toCall = new ArrayList<>(listeners);
        for (int i = 0; i < toCall.size(); i++) {
            List<String> listenPath = refs.get(i).path;
            if (path.size() >= listenPath.size() && path.subList(0, listenPath.size()).equals(listenPath)) {
                toCall.get(i).onDataChange(refs.get(i).snapshot());
            }
        }
    }

    void listen(DatabaseReference ref, ValueEventListener listener) {
        listenerRefs.add(ref);
        listeners.add(listener);
    }

    void unlisten(ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener) {
                listeners.remove(i);
                listenerRefs.remove(i);
            }
        }
    }

    /** Returns a copy of node with value at path. Stored maps are never changed, so snapshots keep. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> copy = new HashMap<>();
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        Object child = put(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            copy.remove(path.get(i));
        } else {
            copy.put(path.get(i), child);
        }
        return copy.isEmpty() ? null : copy;
    }
}
