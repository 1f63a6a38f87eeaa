// Stand-in for the Firebase internals that ComponentRuntime uses: the container a component's
// factory sees, which hands out only the dependencies the component declared. Written from
// ComponentRuntime's calls.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class RestrictedComponentContainer extends AbstractComponentContainer {
    private final Component<?> component;
    private final AbstractComponentContainer delegate;

    public RestrictedComponentContainer(Component<?> component,
                                        AbstractComponentContainer delegate) {
        this.component = component;
        this.delegate = delegate;
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        for (Dependency dependency : component.getDependencies()) {
            if (dependency.getInterface() == anInterface) {
                return delegate.getProvider(anInterface);
            }
        }
        throw new IllegalArgumentException(
                component + " did not declare a dependency on " + anInterface);
    }
}
