// Stand-in for the Firebase internals that com.google.firebase.components.zzf uses: hands out an
// instance. Written from zzf's calls.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
