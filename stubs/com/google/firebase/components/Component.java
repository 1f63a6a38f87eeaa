// Stand-in for the Firebase internals that ComponentRuntime uses: a component is an instance
// factory, the interfaces it provides, the dependencies it declares and when it is created eagerly.
// Written from ComponentRuntime's calls, not from Firebase.
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Component<T> {
    /** Creates the component's instance from a container limited to its dependencies. */
    public interface Factory<T> {
        T create(AbstractComponentContainer container);
    }

    public static final int LAZY = 0;
    public static final int ALWAYS_EAGER = 1;
    public static final int EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> interfaces;
    private final Set<Dependency> dependencies;
    private final Factory<T> factory;
    private final int instantiation;

    /** The first interface comes first in getProvidedInterfaces(). */
    @SafeVarargs
    public Component(Factory<T> factory, int instantiation, Set<Dependency> dependencies,
                     Class<T> anInterface, Class<? super T>... moreInterfaces) {
        Set<Class<? super T>> all = new LinkedHashSet<>();
        all.add(anInterface);
        Collections.addAll(all, moreInterfaces);
        this.interfaces = Collections.unmodifiableSet(all);
        this.dependencies = Collections.unmodifiableSet(new LinkedHashSet<>(dependencies));
        this.factory = factory;
        this.instantiation = instantiation;
    }

    /** A lazy component without dependencies that always hands out the given instance. */
    @SafeVarargs
    public static <T> Component<T> of(final T instance, Class<T> anInterface,
                                      Class<? super T>... moreInterfaces) {
        return new Component<>(container -> instance, LAZY, Collections.<Dependency>emptySet(),
                anInterface, moreInterfaces);
    }

    public Set<Class<? super T>> getProvidedInterfaces() {
        return interfaces;
    }

    public Set<Dependency> getDependencies() {
        return dependencies;
    }

    public Factory<T> getFactory() {
        return factory;
    }

    public boolean isAlwaysEager() {
        return instantiation == ALWAYS_EAGER;
    }

    public boolean isEagerInDefaultApp() {
        return instantiation == EAGER_IN_DEFAULT_APP;
    }

    @Override
    public String toString() {
        return "Component" + Arrays.toString(interfaces.toArray());
    }
}
