// Stand-in for the Firebase internals that com.google.firebase.components.zzf uses: the receiving
// side of the container's event bus (unnamed.q4). Written from zzf's calls.
package com.google.firebase.events;

public interface Subscriber {
    /** Receives the events of one type. */
    interface Handler<T> {
        void handle(T event);
    }

    <T> void subscribe(Class<T> type, Handler<? super T> handler);
}
