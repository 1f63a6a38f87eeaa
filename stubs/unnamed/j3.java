// Stand-in for the Firebase internals that com.google.firebase.components.zzf uses: the base of a
// component container, getting instances through getProvider. Written from zzf's calls.
package unnamed;

import com.google.firebase.inject.Provider;

public abstract class j3 {
    public abstract <T> Provider<T> getProvider(Class<T> anInterface);

    /** The instance for the interface, or null when nothing provides it. */
    public <T> T get(Class<T> anInterface) {
        Provider<T> provider = getProvider(anInterface);
        return provider == null ? null : provider.get();
    }
}
