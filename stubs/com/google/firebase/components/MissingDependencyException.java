// Stand-in for the Firebase internals that ComponentRuntime uses: thrown when a required dependency
// has no provider. Written from ComponentRuntime's calls.
package com.google.firebase.components;

public class MissingDependencyException extends RuntimeException {
    public MissingDependencyException(String message) {
        super(message);
    }
}
