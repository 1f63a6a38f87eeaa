// Stand-in for the Firebase internals that ComponentRuntime uses: the base of a component
// container, getting instances through getProvider. Written from ComponentRuntime's calls.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public abstract class AbstractComponentContainer {
    public abstract <T> Provider<T> getProvider(Class<T> anInterface);

    /** The instance for the interface, or null when nothing provides it. */
    public <T> T get(Class<T> anInterface) {
        Provider<T> provider = getProvider(anInterface);
        return provider == null ? null : provider.get();
    }
}
