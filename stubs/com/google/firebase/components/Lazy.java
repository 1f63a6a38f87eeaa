// Stand-in for the Firebase internals that ComponentRuntime uses: a provider that creates its
// component's instance once, on first use, through the component's factory. Written from
// ComponentRuntime's calls.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class Lazy<T> implements Provider<T> {
    private final Component.Factory<T> factory;
    private final AbstractComponentContainer container;
    private boolean created;
    private T instance;

    public Lazy(Component.Factory<T> factory, AbstractComponentContainer container) {
        this.factory = factory;
        this.container = container;
    }

    @Override
    public synchronized T get() {
        if (!created) {
            instance = factory.create(container);
            created = true;
        }
        return instance;
    }
}
