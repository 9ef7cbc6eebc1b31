/*
 * Stand-in for the Realtime Database SDK's class mapper (CustomClassMapper), written for this
 * project: turns tree values into what DataSnapshot.getValue() returns, maps them onto classes
 * and reads objects given to setValue, with the real SDK's rules: properties are the public
 * getters (getX/isX) and public fields, renamed by @PropertyName and dropped by @Exclude; setters
 * and non-public fields of those properties are used to fill an object made with its no-argument
 * constructor; unknown keys are ignored.
 */
package com.google.firebase.database;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ValueMapper {
    private static final Map<Class<?>, Bean> beans = new ConcurrentHashMap<>();

    private ValueMapper() { }

    /** Tree node to the real SDK's getValue() form; integer keys 0..n give an ArrayList. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        boolean allIntegerKeys = true;
        int maxKey = 0;
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            String key = (String) e.getKey();
            out.put(key, toPlain(e.getValue()));
            Integer i = Repo.intKey(key);
            if (i != null && i >= 0) {
                maxKey = Math.max(maxKey, i);
            } else {
                allIntegerKeys = false;
            }
        }
        if (allIntegerKeys && maxKey < 2 * map.size()) {
            List<Object> list = new ArrayList<>(maxKey + 1);
            for (int i = 0; i <= maxKey; i++) {
                list.add(out.get(String.valueOf(i)));
            }
            return list;
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, Class<T> type) {
        return (T) convert(value, (Type) type);
    }

    /**
     * A generic array type such as List<String>[] falls through and comes back unconverted,
     * whereas the Firebase SDK throws that generic arrays are not supported.
     */
    private static Object convert(Object value, Type type) {
        if (type instanceof Class) {
            return convertToClass(value, (Class<?>) type);
        }
        if (type instanceof WildcardType) {
            // Lower bounds are ignored, so a "? super T" target gets the raw value through its
            // Object upper bound, whereas the Firebase SDK rejects lower-bounded wildcards with a
            // DatabaseException.
            return convert(value, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (value == null) {
                return null;
            }
            if (List.class.isAssignableFrom(raw)) {
                if (!(value instanceof List)) {
                    throw new DatabaseException("Expected a List while deserializing, but got a " + value.getClass());
                }
                List<Object> out = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    out.add(convert(item, p.getActualTypeArguments()[0]));
                }
                return out;
            }
            if (Map.class.isAssignableFrom(raw)) {
                if (p.getActualTypeArguments()[0] != String.class) {
                    throw new DatabaseException("Only Maps with string keys are supported, but found Map with key type "
                            + p.getActualTypeArguments()[0]);
                }
                Map<String, Object> out = new HashMap<>();
                for (Map.Entry<String, Object> e : asMap(value).entrySet()) {
                    out.put(e.getKey(), convert(e.getValue(), p.getActualTypeArguments()[1]));
                }
                return out;
            }
            throw new DatabaseException("Generic classes other than Map and List are not supported: " + type);
        }
        // Type variables and the like: no information to convert with.
        return value;
    }

    private static Object convertToClass(Object value, Class<?> c) {
        if (value == null) {
            return null;
        }
        if (c == Object.class) {
            return value;
        }
        if (c == String.class) {
            if (value instanceof String) return value;
            throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to String");
        }
        if (c == Boolean.class || c == boolean.class) {
            if (value instanceof Boolean) return value;
            throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to boolean");
        }
        if (c == Integer.class || c == int.class) {
            if (value instanceof Number) {
                double d = ((Number) value).doubleValue();
                if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) return ((Number) value).intValue();
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + value
                        + ". Did you mean to use a long or double instead of an int?");
            }
            throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName() + " to int");
        }
        if (c == Long.class || c == long.class) {
            // There is no range check, so a Double beyond the long range is clamped by
            // longValue(), whereas the Firebase SDK throws a DatabaseException saying the value is
            // out of 64-bit long range.
            if (value instanceof Number) return ((Number) value).longValue();
            throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName() + " to long");
        }
        if (c == Double.class || c == double.class) {
            if (value instanceof Number) return ((Number) value).doubleValue();
            throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName() + " to double");
        }
        if (c == Float.class || c == float.class) {
            if (value instanceof Number) return ((Number) value).floatValue();
            throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName() + " to float");
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c) || c == Character.class) {
            throw new DatabaseException("Deserializing values to " + c.getSimpleName() + " is not supported");
        }
        if (c.isArray()) {
            throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        }
        if (c.getTypeParameters().length > 0) {
            throw new DatabaseException("Class " + c.getName()
                    + " has generic type parameters, please use GenericTypeIndicator instead");
        }
        if (c.isEnum()) {
            if (!(value instanceof String)) {
                throw new DatabaseException("Expected a String while deserializing to enum " + c + " but got a " + value.getClass());
            }
            for (Object constant : c.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value)) return constant;
            }
            throw new DatabaseException("Could not find enum value of " + c.getName() + " for value \"" + value + "\"");
        }
        if (!(value instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + value.getClass().getName() + " to type " + c.getName());
        }
        return bean(c).fill(asMap(value));
    }

    /** An object given to setValue, as a map of its properties. */
    static Map<String, Object> beanToMap(Object object) {
        Bean bean = bean(object.getClass());
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            for (String property : bean.properties.values()) {
                Method getter = bean.getters.get(property);
                out.put(property, getter != null ? getter.invoke(object) : bean.fields.get(property).get(object));
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to read " + object.getClass().getName(), e);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        if (!(value instanceof Map)) {
            throw new DatabaseException("Expected a Map while deserializing, but got a " + value.getClass());
        }
        return (Map<String, Object>) value;
    }

    private static Bean bean(Class<?> c) {
        return beans.computeIfAbsent(c, Bean::new);
    }

    private static final class Bean {
        final Class<?> type;
        final Constructor<?> constructor;
        final Map<String, String> properties = new LinkedHashMap<>(); // lower-case name -> name
        final Map<String, Method> getters = new HashMap<>();
        final Map<String, Method> setters = new HashMap<>();
        final Map<String, Field> fields = new HashMap<>();

        Bean(Class<?> c) {
            type = c;
            Constructor<?> noArgs = null;
            try {
                noArgs = c.getDeclaredConstructor();
                noArgs.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // Reading still works; making one fails in fill().
            }
            constructor = noArgs;
            for (Method m : c.getMethods()) {
                if (isGetter(m)) {
                    String name = propertyName(m);
                    // Two properties whose names differ only in case silently overwrite each other
                    // here, whereas the Firebase SDK throws a DatabaseException about conflicting
                    // case sensitivity.
                    properties.put(name.toLowerCase(Locale.US), name);
                    m.setAccessible(true);
                    getters.put(name, m);
                }
            }
            for (Field f : c.getFields()) {
                if (isIncluded(f)) {
                    String name = propertyName(f);
                    properties.put(name.toLowerCase(Locale.US), name);
                }
            }
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Method m : k.getDeclaredMethods()) {
                    if (isSetter(m)) {
                        String name = propertyName(m);
                        String existing = properties.get(name.toLowerCase(Locale.US));
                        // A setter that matches a property only when case is ignored, or a later
                        // conflicting setter for the same property, is silently skipped, whereas
                        // the Firebase SDK throws a DatabaseException in both cases.
                        if (existing != null && existing.equals(name) && !setters.containsKey(name)) {
                            m.setAccessible(true);
                            setters.put(name, m);
                        }
                    }
                }
                for (Field f : k.getDeclaredFields()) {
                    if (!isIncluded(f)) continue;
                    String name = propertyName(f);
                    if (properties.containsKey(name.toLowerCase(Locale.US)) && !fields.containsKey(name)) {
                        f.setAccessible(true);
                        fields.put(name, f);
                    }
                }
            }
            if (properties.isEmpty()) {
                throw new DatabaseException("No properties to serialize found on class " + c.getName());
            }
        }

        Object fill(Map<String, Object> values) {
            if (constructor == null) {
                throw new DatabaseException("Class " + type.getName()
                        + " does not define a no-argument constructor. If you are using ProGuard, make sure these constructors are not stripped.");
            }
            try {
                Object object = constructor.newInstance();
                // A key with no matching setter or field is dropped without the warning that the
                // Firebase SDK logs naming the missing setter or field.
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    Method setter = setters.get(e.getKey());
                    Field field = fields.get(e.getKey());
                    if (setter != null) {
                        setter.invoke(object, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    } else if (field != null) {
                        field.set(object, convert(e.getValue(), field.getGenericType()));
                    }
                }
                return object;
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new DatabaseException("Failed to fill " + type.getName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to fill " + type.getName(), e);
            }
        }
    }

    private static boolean isGetter(Method m) {
        String n = m.getName();
        return (n.startsWith("get") || n.startsWith("is")) && !n.equals("getClass")
                && m.getDeclaringClass() != Object.class && !Modifier.isStatic(m.getModifiers())
                && m.getParameterCount() == 0 && m.getReturnType() != void.class
                && !m.isBridge() && !m.isAnnotationPresent(Exclude.class);
    }

    private static boolean isSetter(Method m) {
        // The return type is not checked, so a setX that returns a value still counts as a setter,
        // whereas the Firebase SDK accepts only setters that return void.
        return m.getName().startsWith("set") && !Modifier.isStatic(m.getModifiers())
                && m.getParameterCount() == 1 && !m.isBridge() && !m.isAnnotationPresent(Exclude.class);
    }

    private static boolean isIncluded(Field f) {
        int mod = f.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                && !f.isAnnotationPresent(Exclude.class);
    }

    private static String propertyName(AccessibleObject member) {
        PropertyName annotation = member.getAnnotation(PropertyName.class);
        if (annotation != null) {
            return annotation.value();
        }
        String name = ((Member) member).getName();
        if (member instanceof Field) {
            return name;
        }
        for (String prefix : new String[] {"get", "set", "is"}) {
            if (name.startsWith(prefix)) {
                char[] chars = name.substring(prefix.length()).toCharArray();
                for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
                    chars[i] = Character.toLowerCase(chars[i]);
                }
                return new String(chars);
            }
        }
        return name;
    }
}
