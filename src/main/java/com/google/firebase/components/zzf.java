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

import unnamed.j3;
import unnamed.q4;
import unnamed.u4;
import unnamed.x4;

public final class zzf extends j3 {
    public final Map<Class<?>, u4<?>> componentsByInterface = new HashMap<>();
    public final q4 eventBus;
    public final List<Component<?>> components;

    public zzf(Executor defaultExecutor, Iterable<ComponentRegistrar> registrars,
                       Component<?>... additionalComponents) {
        this.eventBus = new q4(defaultExecutor);

        List<Component<?>> componentsToCreate = new ArrayList<>();
        // The event bus is added first, so it is reachable through q4, Subscriber and Publisher
        // like any other component.
        componentsToCreate.add(Component.of(eventBus, q4.class, Subscriber.class, Publisher.class));
        for (ComponentRegistrar registrar : registrars) {
            componentsToCreate.addAll(registrar.getComponents());
        }
        Collections.addAll(componentsToCreate, additionalComponents);

        // The list passed through Component$1.a is the one kept and registered, so its order
        // drives both registration and the eager pass in zza.
        this.components = Collections.unmodifiableList(Component$1.a(componentsToCreate));
        for (Component<?> component : this.components) {
            b(component);
        }
        // Runs only after every component is registered, so a dependency on a component listed
        // later is still found.
        a();
    }

    /**
     * Throws MissingDependencyException for the first dependency whose zzb() holds and whose zza()
     * class has no registered provider; dependencies failing zzb() are never checked.
     */
    public final void a() {
        for (Component<?> component : components) {
            for (Dependency dependency : component.zzb()) {
                if (dependency.zzb() && !componentsByInterface.containsKey(dependency.zza())) {
                    throw new MissingDependencyException(
                            String.format("Unsatisfied dependency for component %s: %s", component,
                                    dependency.zza()));
                }
            }
        }
    }

    /**
     * Every interface of the component maps to one shared u4, so all of them resolve to the same
     * instance; a later component with the same interface replaces the earlier mapping.
     */
    public final <T> void b(Component<T> component) {
        final u4<T> componentInstance =
                new u4<T>(component.zzc(), new x4(component, this));

        for (Class<? super T> iface : component.zza()) {
            componentsByInterface.put(iface, componentInstance);
        }
    }

    @Override
    public final <T> Provider<T> getProvider(Class<T> anInterface) {
        Preconditions.checkNotNull(anInterface, "Null interface requested.");
        return (Provider<T>) componentsByInterface.get(anInterface);
    }

    /**
     * Components passing zze() are always created; those passing zzf() only when eagerInDefaultApp
     * is true. The event bus b() call comes after this loop.
     */
    public final void zza(boolean eagerInDefaultApp) {
        for (Component<?> component : components) {
            if (component.zze() || ((component.zzf() && eagerInDefaultApp))) {
                get((Class<Object>) component.zza().iterator().next());
            }
        }

        eventBus.b();
    }
}
