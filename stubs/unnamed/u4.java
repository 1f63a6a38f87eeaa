// Stand-in for the Firebase internals that com.google.firebase.components.zzf uses: a provider
// that creates its component's instance once, on first use, through the component's factory.
// Written from zzf's calls.
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.inject.Provider;

public final class u4<T> implements Provider<T> {
    private final Component.Factory<T> factory;
    private final j3 container;
    private boolean created;
    private T instance;

    public u4(Component.Factory<T> factory, j3 container) {
        this.factory = factory;
        this.container = container;
    }

    @Override
    public synchronized T get() {
        if (!created) {
            instance = factory.create(container);
            created = true;
        }
        return instance;
    }
}
