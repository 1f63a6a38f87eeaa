// Stand-in for the Firebase internals that com.google.firebase.components.zzf uses: a source of
// components handed to the container. Written from zzf's calls.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
