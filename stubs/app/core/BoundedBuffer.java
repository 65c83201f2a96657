// Stand-in for a class of the API-protection SDK (com.talradex; vendor code, not in the tree and not served):
// the values a sensor listener gathers until a batch is full.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class BoundedBuffer<T> {
    private final int capacity;
    private final List<T> items = new ArrayList<>();

    public BoundedBuffer(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void offer(T item) {
        if (items.size() < capacity) {
            items.add(item);
        }
    }

    public synchronized boolean isFull() {
        return items.size() >= capacity;
    }

    public synchronized List<T> snapshot() {
        return new ArrayList<>(items);
    }

    public synchronized void clear() {
        items.clear();
    }
}
