/*
 * Checks how ComponentRuntime builds components from the factories, dependency sets and provided
 * types given to each. The tests cover lazy creation with one shared instance for every type a
 * component provides, null for a missing optional dependency, and errors for a missing required
 * one or an undeclared lookup. They also check eager start-up for both values of the default-app
 * flag, with events published during creation reaching a subscriber. The class sits in the
 * runtime's own package so that it can read the components list and call the constructor directly.
 * Each runtime is built by container(), which feeds the given components through a single
 * registrar.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ComponentRuntimeTest {
    interface Reader {}
    interface Writer {}
    interface Absent {}

    static final class Config {}

    static final class Store implements Reader, Writer {
        final Config config;
        final Absent absent;

        Store(Config config, Absent absent) {
            this.config = config;
            this.absent = absent;
        }
    }

    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test;
     * the eager test reuses it across its loop and therefore clears it on each pass.
     */
    private final List<String> created = new ArrayList<>();

    private static ComponentRuntime container(Component<?>... components) {
        // Runnable::run as the executor runs each task at once on the calling thread, so any work
        // handed to it finishes before the call that queued it returns.
        return new ComponentRuntime(Runnable::run,
                Collections.singletonList(() -> Arrays.asList(components)));
    }

    private static HashSet<Dependency> deps(Dependency... dependencies) {
        return new HashSet<>(Arrays.asList(dependencies));
    }

    @Test
    public void resolvesOneSharedInstancePerComponentCreatedOnFirstUseWithItsDependencies() {
        Component<Store> store = new Component<>(c -> {
            Store made = new Store(c.get(Config.class), c.get(Absent.class));
            created.add("store");
            return made;
        }, Component.LAZY, deps(new Dependency(Config.class, true), new Dependency(Absent.class, false)),
                Store.class, Reader.class, Writer.class);
        Component<Config> config = new Component<>(c -> {
            created.add("config");
            return new Config();
        }, Component.LAZY, deps(), Config.class);
        // Declares no dependencies but asks for Config inside its factory; being LAZY, it runs
        // only when String is requested at the end of the test.
        Component<String> nosy = new Component<>(c -> String.valueOf(c.get(Config.class)),
                Component.LAZY, deps(), String.class);
        ComponentRuntime container = container(store, config, nosy);

        // All three components are LAZY, so building the runtime creates none of them.
        assertTrue(created.isEmpty());
        // The test expects the runtime to order components so that a dependency comes before the
        // component that needs it.
        assertTrue(container.components.indexOf(config) < container.components.indexOf(store));
        Reader reader = container.getProvider(Reader.class).get();
        // The first lookup through Reader creates Config before Store, because Store's factory
        // asks for Config while it is being built.
        assertEquals(Arrays.asList("config", "store"), created);
        assertSame(reader, container.get(Writer.class));
        // One instance serves every type the component lists, whether Store, Reader or Writer.
        assertSame(reader, container.get(Store.class));
        assertSame(container.get(Config.class), ((Store) reader).config);
        // Absent was declared optional and nothing provides it, so the factory receives null
        // instead of an error.
        assertNull(((Store) reader).absent);
        // The repeated lookups above reused both instances, so no factory ran a second time.
        assertEquals(2, created.size());
        assertNull(container.getProvider(Absent.class));
        try {
            // The lookup fails with IllegalArgumentException, and its message must name the
            // undeclared type.
            container.get(String.class);
            fail("a component got a dependency it did not declare");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains(Config.class.getName()));
        }
    }

    @Test
    public void requiredDependencyThatNothingProvidesIsReportedOptionalOneIsNot() {
        try {
            // A required dependency that no component provides is reported when the runtime is
            // built, before any lookup.
            container(new Component<>(c -> "x", Component.LAZY,
                    deps(new Dependency(Absent.class, true)), String.class));
            fail("missing required dependency not reported");
        } catch (MissingDependencyException expected) {
            assertTrue(expected.getMessage().contains(Absent.class.getName()));
        }
        // The same component with the dependency marked optional builds, and its value can be
        // looked up.
        ComponentRuntime container = container(new Component<>(c -> "x", Component.LAZY,
                deps(new Dependency(Absent.class, false)), String.class));
        assertEquals("x", container.get(String.class));
    }

    @Test
    public void initializeEagerComponentsCreatesTheEagerComponentsThenDeliversTheirEvents() {
        // Runs the same setup twice, once for a non-default app and once for the default app.
        for (boolean defaultApp : new boolean[] {false, true}) {
            created.clear();
            ComponentRuntime container = container(
                    new Component<>(c -> {
                        created.add("always");
                        c.get(Publisher.class).publish("ready");
                        return "a";
                    }, Component.ALWAYS_EAGER, deps(new Dependency(Publisher.class, true)), String.class),
                    new Component<>(c -> created.add("default-app"), Component.EAGER_IN_DEFAULT_APP, deps(),
                            Boolean.class),
                    new Component<>(c -> created.add("lazy") ? 1 : 0, Component.LAZY, deps(),
                            Integer.class));
            List<String> events = new ArrayList<>();
            // The subscriber is registered before eager start-up, so it can receive what the eager
            // factory publishes.
            container.get(Subscriber.class).subscribe(String.class, events::add);

            container.initializeEagerComponents(defaultApp);

            // ALWAYS_EAGER is created in both passes, EAGER_IN_DEFAULT_APP only when defaultApp is
            // true, and the LAZY component in neither.
            assertEquals(defaultApp ? Arrays.asList("always", "default-app")
                    : Collections.singletonList("always"), created);
            // Both passes expect exactly one "ready" event, delivered by the time
            // initializeEagerComponents returns.
            assertEquals(Collections.singletonList("ready"), events);
        }
    }
}
