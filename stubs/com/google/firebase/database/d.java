// Stand-in for the Firebase Realtime Database, which is not served here.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A reference to one path of the database; made by b(String), also a query ordered by a child.
 */
public class d {
    final f db;
    final List<String> path;
    final String orderBy;

    d(f db, List<String> path, String orderBy) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
    }

    /** The child reference at path, which may hold several names split by '/'. */
    public d a(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        for (String name : path.split("/")) {
            if (name.length() > 0) {
                childPath.add(name);
            }
        }
        return new d(db, childPath, null);
    }

    /** A new child with a unique key that sorts after the keys pushed before it. */
    public d a() {
        return a(db.nextPushKey());
    }

    /** The last name of the path; null for the root. */
    public String c() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores value here (a bean as its properties, null removes), then notifies the listeners. */
    public void a(Object value) {
        db.set(path, toData(value));
    }

    /** This path as a query whose children come ordered by the given child's value, then key. */
    public d b(String child) {
        return new d(db, path, child);
    }

    /** Attaches listener, calls it at once with the current data and again after every change. */
    public m a(m listener) {
        db.listen(this, listener);
        listener.a(snapshot());
        return listener;
    }

    /** Detaches listener, wherever it was attached. */
    public void c(m listener) {
        db.unlisten(listener);
    }

    a snapshot() {
        return new a(c(), db.get(path), orderBy);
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
