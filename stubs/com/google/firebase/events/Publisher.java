// Stand-in for the Firebase internals that com.google.firebase.components.zzf uses: the sending
// side of the container's event bus (unnamed.q4). Written from zzf's calls.
package com.google.firebase.events;

public interface Publisher {
    void publish(Object event);
}
