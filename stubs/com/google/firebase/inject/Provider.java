// Stand-in for the Firebase internals that ComponentRuntime uses: hands out an instance. Written
// from ComponentRuntime's calls.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
