package app.tunnel.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A map that keeps its values in insertion order, so they can also be read by position.
 */
public class IndexedMap<K, V> {

    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V get(int index) {
        return new ArrayList<>(map.values()).get(index);
    }

    public synchronized int size() {
        return map.size();
    }
}
