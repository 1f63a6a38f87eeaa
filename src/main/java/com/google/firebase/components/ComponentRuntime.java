package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ComponentRuntime extends AbstractComponentContainer {
    public final Map<Class<?>, Lazy<?>> componentsByInterface = new HashMap<>();
    public final EventBus eventBus;
    public final List<Component<?>> components;

    public ComponentRuntime(Executor defaultExecutor, Iterable<ComponentRegistrar> registrars,
                       Component<?>... additionalComponents) {
        this.eventBus = new EventBus(defaultExecutor);

        List<Component<?>> componentsToCreate = new ArrayList<>();
        // The event bus is added first, so it is reachable through EventBus, Subscriber and
        // Publisher like any other component.
        componentsToCreate.add(Component.of(eventBus, EventBus.class, Subscriber.class, Publisher.class));
        for (ComponentRegistrar registrar : registrars) {
            componentsToCreate.addAll(registrar.getComponents());
        }
        Collections.addAll(componentsToCreate, additionalComponents);

        // The list passed through ComponentSorter.sorted is the one kept and registered, so its
        // order drives both registration and the eager pass in initializeEagerComponents.
        this.components = Collections.unmodifiableList(ComponentSorter.sorted(componentsToCreate));
        for (Component<?> component : this.components) {
            register(component);
        }
        // Runs only after every component is registered, so a dependency on a component listed
        // later is still found.
        validateDependencies();
    }

    /**
     * Throws MissingDependencyException for the first dependency whose isRequired() holds and whose
     * getInterface() class has no registered provider; dependencies failing isRequired() are never
     * checked.
     */
    public final void validateDependencies() {
        for (Component<?> component : components) {
            for (Dependency dependency : component.getDependencies()) {
                if (dependency.isRequired() && !componentsByInterface.containsKey(dependency.getInterface())) {
                    throw new MissingDependencyException(
                            String.format("Unsatisfied dependency for component %s: %s", component,
                                    dependency.getInterface()));
                }
            }
        }
    }

    /**
     * Every interface of the component maps to one shared Lazy, so all of them resolve to the same
     * instance; a later component with the same interface replaces the earlier mapping.
     */
    public final <T> void register(Component<T> component) {
        final Lazy<T> componentInstance =
                new Lazy<T>(component.getFactory(), new RestrictedComponentContainer(component, this));

        for (Class<? super T> iface : component.getProvidedInterfaces()) {
            componentsByInterface.put(iface, componentInstance);
        }
    }

    @Override
    public final <T> Provider<T> getProvider(Class<T> anInterface) {
        Preconditions.checkNotNull(anInterface, "Null interface requested.");
        return (Provider<T>) componentsByInterface.get(anInterface);
    }

    /**
     * Components passing isAlwaysEager() are always created; those passing isEagerInDefaultApp() only
     * when eagerInDefaultApp is true. The event bus enablePublishing() call comes after this loop.
     */
    public final void initializeEagerComponents(boolean eagerInDefaultApp) {
        for (Component<?> component : components) {
            if (component.isAlwaysEager() || ((component.isEagerInDefaultApp() && eagerInDefaultApp))) {
                get((Class<Object>) component.getProvidedInterfaces().iterator().next());
            }
        }

        eventBus.enablePublishing();
    }
}
