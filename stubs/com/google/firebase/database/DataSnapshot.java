// Stand-in for the Firebase Realtime Database, which is not served here.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A snapshot: the key and the data of one path at the moment it was taken.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;
    private final String orderBy;

    DataSnapshot(String key, Object value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    /** The children as snapshots, ordered by the query's child value (if any), then by key. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue(), null));
            }
        }
        Collections.sort(children, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot x, DataSnapshot y) {
                int result = orderBy == null ? 0 : compareValues(x.child(orderBy), y.child(orderBy));
                return result != 0 ? result : x.key.compareTo(y.key);
            }
        });
        return children;
    }

    /** The value as a type: a bean is made with its no-arg constructor and setters; null if none. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    private Object child(String name) {
        return value instanceof Map ? ((Map<?, ?>) value).get(name) : null;
    }

    /** Missing values first, then numbers, strings, and last objects. */
    private static int compareValues(Object x, Object y) {
        int result = Integer.compare(rank(x), rank(y));
        if (result != 0 || x == null) {
            return result;
        }
        if (x instanceof Long) {
            return ((Long) x).compareTo((Long) y);
        }
        if (x instanceof String) {
            return ((String) x).compareTo((String) y);
        }
        return 0;
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Long ? 1 : value instanceof String ? 2 : 3;
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Map) || type.isInstance(value)) {
            return value;
        }
        Map<?, ?> properties = (Map<?, ?>) value;
        try {
            Object bean = type.getConstructor().newInstance();
            for (Method method : type.getMethods()) {
                String name = method.getName();
                if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1) {
                    Object property = properties.get(DatabaseReference.property(name.substring(3)));
                    if (property != null) {
                        method.invoke(bean, convert(property, method.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
