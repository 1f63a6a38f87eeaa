// Stand-in for the Firebase internals that com.google.firebase.components.zzf uses: thrown when a
// required dependency has no provider. Written from zzf's calls.
package com.google.firebase.components;

public class MissingDependencyException extends RuntimeException {
    public MissingDependencyException(String message) {
        super(message);
    }
}
