// Stand-in for the Firebase internals that ComponentRuntime uses: the receiving side of the
// container's event bus (EventBus). Written from ComponentRuntime's calls.
package com.google.firebase.events;

public interface Subscriber {
    /** Receives the events of one type. */
    interface Handler<T> {
        void handle(T event);
    }

    <T> void subscribe(Class<T> type, Handler<? super T> handler);
}
