// Stand-in for the Firebase internals that ComponentRuntime uses: puts each component after the
// components that provide its dependencies. Written from ComponentRuntime's calls.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ComponentSorter {
    private ComponentSorter() {
    }

    /**
     * Returns the components in an order where each one follows its dependencies' providers,
     * otherwise keeping the given order. A dependency nothing provides is skipped here
     * (ComponentRuntime.validateDependencies() reports it); a cycle is broken where it is met.
     */
    public static List<Component<?>> sorted(List<Component<?>> components) {
        Map<Class<?>, Component<?>> providers = new HashMap<>();
        for (Component<?> component : components) {
            for (Class<?> anInterface : component.getProvidedInterfaces()) {
                providers.put(anInterface, component);
            }
        }
        List<Component<?>> ordered = new ArrayList<>(components.size());
        Set<Component<?>> seen = new HashSet<>();
        for (Component<?> component : components) {
            visit(component, providers, seen, ordered);
        }
        return ordered;
    }

    private static void visit(Component<?> component, Map<Class<?>, Component<?>> providers,
                              Set<Component<?>> seen, List<Component<?>> ordered) {
        if (!seen.add(component)) {
            return;
        }
        for (Dependency dependency : component.getDependencies()) {
            Component<?> provider = providers.get(dependency.getInterface());
            if (provider != null) {
                visit(provider, providers, seen, ordered);
            }
        }
        ordered.add(component);
    }
}
