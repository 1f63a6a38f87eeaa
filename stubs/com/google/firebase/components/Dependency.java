// Stand-in for the Firebase internals that ComponentRuntime uses: one interface a component needs,
// required or optional. Written from ComponentRuntime's calls.
package com.google.firebase.components;

public final class Dependency {
    private final Class<?> anInterface;
    private final boolean required;

    public Dependency(Class<?> anInterface, boolean required) {
        this.anInterface = anInterface;
        this.required = required;
    }

    public Class<?> getInterface() {
        return anInterface;
    }

    public boolean isRequired() {
        return required;
    }
}
