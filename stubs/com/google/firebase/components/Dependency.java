// Stand-in for the Firebase internals that com.google.firebase.components.zzf uses: one
// interface a component needs, required or optional. Written from zzf's calls.
package com.google.firebase.components;

public final class Dependency {
    private final Class<?> anInterface;
    private final boolean required;

    public Dependency(Class<?> anInterface, boolean required) {
        this.anInterface = anInterface;
        this.required = required;
    }

    public Class<?> zza() {
        return anInterface;
    }

    public boolean zzb() {
        return required;
    }
}
