package com.bm.yl.kvo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A small event bus keyed by name (see KVOEvents). fire calls every observer registered under the
 * name, on the caller's thread.
 */
public class KVO {

    public interface Observer {
        void onEvent(String event, Object... args);
    }

    private final HashMap<String, List<Observer>> observers = new HashMap<>();

    public synchronized void registerObserver(String event, Observer observer) {
        List<Observer> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(String event, Observer observer) {
        List<Observer> list = observers.get(event);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void fire(String event, Object... args) {
        List<Observer> list;
        synchronized (this) {
            list = observers.get(event);
            if (list == null) {
                return;
            }
            // Observers finish and remove themselves while the event is delivered, so walk a copy.
            list = new ArrayList<>(list);
        }
        for (Observer observer : list) {
            observer.onEvent(event, args);
        }
    }
}
