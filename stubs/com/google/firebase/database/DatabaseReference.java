// Stand-in for the Firebase Realtime Database, which is not served here.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A reference to one path of the database; made by child(String), also a query ordered by a child.
 */
public class DatabaseReference {
    final FirebaseDatabase db;
    final List<String> path;
    final String orderBy;

    DatabaseReference(FirebaseDatabase db, List<String> path, String orderBy) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
    }

    /** The child reference at path, which may hold several names split by '/'. */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        for (String name : path.split("/")) {
            if (name.length() > 0) {
                childPath.add(name);
            }
        }
        return new DatabaseReference(db, childPath, null);
    }

    /** A new child with a unique key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(db.nextPushKey());
    }

    /** The last name of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores value here (a bean as its properties, null removes), then notifies the listeners. */
    public void setValue(Object value) {
        db.set(path, toData(value));
    }

    /** This path as a query whose children come ordered by the given child's value, then key. */
    public DatabaseReference orderByChild(String child) {
        return new DatabaseReference(db, path, child);
    }

    /** Attaches listener, calls it at once with the current data and again after every change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        listener.onDataChange(snapshot());
        return listener;
    }

    /** Detaches listener, wherever it was attached. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(getKey(), db.get(path), orderBy);
    }

    /** Name of the property for a getter or setter name without its prefix. */
    static String property(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /** Strings and Longs stay, a bean becomes a map of its getters. */
    private static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Long) {
            return value;
        }
        Map<String, Object> properties = new HashMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            if (name.startsWith("get") && !name.equals("getClass") && name.length() > 3
                    && method.getParameterTypes().length == 0 && !Modifier.isStatic(method.getModifiers())) {
                try {
                    Object property = toData(method.invoke(value));
                    if (property != null) {
                        properties.put(property(name.substring(3)), property);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return properties.isEmpty() ? null : properties;
    }
}
