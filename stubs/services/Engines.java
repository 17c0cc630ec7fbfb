// Stand-in for the shared component container of the outside library that TaskCallable fetches
// from: fetch(key) makes the key's class once, on first request, and returns that one instance.
package services;

import java.util.concurrent.ConcurrentHashMap;

public final class Engines {
    public static final Engines instance = new Engines();

    private final ConcurrentHashMap<Class<?>, Object> made = new ConcurrentHashMap<>();

    public Object fetch(Object key) {
        return made.computeIfAbsent((Class<?>) key, type -> {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot make " + type.getName(), e);
            }
        });
    }
}
