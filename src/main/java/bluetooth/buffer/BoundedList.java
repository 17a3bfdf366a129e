/*
 * Caps how many entries the Bluetooth code may hold at once by refusing additions past a fixed
 * count instead of growing.
 */
package bluetooth.buffer;

import java.util.ArrayList;

/**
 * A list that holds at most capacity entries; add refuses more. Not synchronized: the host locks
 * on the list itself.
 */
public final class BoundedList<T> {

    public final int capacity;
    private final ArrayList<T> items = new ArrayList<T>();

    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    /** False, and nothing added, when the list is full. */
    public boolean add(T item) {
        // A capacity of zero or less refuses every add, and removing an entry frees room for the
        // next one.
        if (items.size() >= capacity) {
            return false;
        }
        return items.add(item);
    }

    public T get(int index) {
        return items.get(index);
    }

    public T remove(int index) {
        return items.remove(index);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
}
