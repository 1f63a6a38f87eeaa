// Stand-in for the Firebase internals that ComponentRuntime uses: a source of components handed to
// the container. Written from ComponentRuntime's calls.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
