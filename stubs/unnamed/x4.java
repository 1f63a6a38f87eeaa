// Stand-in for the Firebase internals that com.google.firebase.components.zzf uses: the container
// a component's factory sees, which hands out only the dependencies the component declared.
// Written from zzf's calls.
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.inject.Provider;

public final class x4 extends j3 {
    private final Component<?> component;
    private final j3 delegate;

    public x4(Component<?> component, j3 delegate) {
        this.component = component;
        this.delegate = delegate;
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        for (Dependency dependency : component.zzb()) {
            if (dependency.zza() == anInterface) {
                return delegate.getProvider(anInterface);
            }
        }
        throw new IllegalArgumentException(
                component + " did not declare a dependency on " + anInterface);
    }
}
