// Stand-in for the Firebase internals that ComponentRuntime uses: the container's event bus.
// Handlers run on the Executor; events published before enablePublishing() are held and delivered,
// in order, when enablePublishing() is called. Written from ComponentRuntime's calls.
package com.google.firebase.components;

import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class EventBus implements Subscriber, Publisher {
    private final Executor executor;
    private final Map<Class<?>, List<Handler<Object>>> handlers = new ConcurrentHashMap<>();
    private List<Object> pending = new ArrayList<>();

    public EventBus(Executor executor) {
        this.executor = executor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void subscribe(Class<T> type, Handler<? super T> handler) {
        handlers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>())
                .add((Handler<Object>) handler);
    }

    @Override
    public void publish(Object event) {
        synchronized (this) {
            if (pending != null) {
                pending.add(event);
                return;
            }
        }
        deliver(event);
    }

    /** Starts delivery: the events held so far go out, later ones go out as they are published. */
    public void enablePublishing() {
        List<Object> held;
        synchronized (this) {
            held = pending;
            pending = null;
        }
        if (held != null) {
            for (Object event : held) {
                deliver(event);
            }
        }
    }

    private void deliver(final Object event) {
        List<Handler<Object>> list = handlers.get(event.getClass());
        if (list == null) {
            return;
        }
        for (final Handler<Object> handler : list) {
            executor.execute(() -> handler.handle(event));
        }
    }
}
