// Stand-in for the Firebase Realtime Database client (not served by any registry here).
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns objects into stored data and back. Stored data is String, Long, Double, Boolean or a
 * TreeMap of them; a bean is stored as its getters' properties and rebuilt through its setters.
 */
class Mapper {

    /** getFCM gives "fcm", getIsPremium "isPremium": the leading capitals are lowered. */
    static String property(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    static Object toData(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                put(map, String.valueOf(e.getKey()), toData(e.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                put(map, String.valueOf(i), toData(list.get(i)));
            }
        } else {
            // Public fields and annotations such as @Exclude or @PropertyName are ignored here,
            // while the real client uses both. Only no-argument getters and boolean is-methods
            // become properties.
            for (Method m : value.getClass().getMethods()) {
                String name = m.getName();
                if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || name.equals("getClass")) {
                    continue;
                }
                try {
                    if (name.startsWith("get") && name.length() > 3) {
                        put(map, property(name.substring(3)), toData(m.invoke(value)));
                    } else if (name.startsWith("is") && name.length() > 2 && m.getReturnType() == boolean.class) {
                        put(map, property(name.substring(2)), m.invoke(value));
                    }
                } catch (ReflectiveOperationException e) {
                    throw new DatabaseException("Could not read " + name, e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    static Object toPlain(Object data) {
        if (!(data instanceof Map)) {
            return data;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
            copy.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromData(Object data, Class<T> type) {
        if (data == null) {
            return null;
        }
        if (type == String.class) {
            // Any stored value is turned into a String here, so a Long 3 gives "3". The real
            // client throws when a non-string value is read as String.
            return (T) String.valueOf(data);
        }
        if (type == Object.class || Map.class.isAssignableFrom(type)) {
            return (T) toPlain(data);
        }
        if (type == Boolean.class || type == boolean.class) {
            return (T) data;
        }
        if (data instanceof Number) {
            Number n = (Number) data;
            if (type == int.class || type == Integer.class) return (T) Integer.valueOf(n.intValue());
            if (type == long.class || type == Long.class) return (T) Long.valueOf(n.longValue());
            if (type == double.class || type == Double.class) return (T) Double.valueOf(n.doubleValue());
            if (type == float.class || type == Float.class) return (T) Float.valueOf(n.floatValue());
        }
        if (!(data instanceof Map)) {
            throw new DatabaseException("Can't convert " + data + " to " + type.getName());
        }
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            Map<?, ?> map = (Map<?, ?>) data;
            for (Method m : type.getMethods()) {
                if (m.getName().startsWith("set") && m.getParameterCount() == 1) {
                    Object stored = map.get(property(m.getName().substring(3)));
                    if (stored != null) {
                        m.invoke(bean, fromData(stored, m.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't build " + type.getName(), e);
        }
    }
}
