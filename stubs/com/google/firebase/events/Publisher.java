// Stand-in for the Firebase internals that ComponentRuntime uses: the sending side of the
// container's event bus (EventBus). Written from ComponentRuntime's calls.
package com.google.firebase.events;

public interface Publisher {
    void publish(Object event);
}
