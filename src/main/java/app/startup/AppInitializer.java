/*
 * Builds startup components from a metadata bundle: each key whose value equals the
 * androidx_startup string names a class, and the ones implementing Initializer are created,
 * dependencies first, depth first. Results are cached per class, so a component several others
 * need is created once; getInstance gives one shared instance.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.velnono.marley.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import tracing.TraceFlags;

public final class AppInitializer {
    public static final Object lock = new Object();
    public static volatile AppInitializer instance;
    public final Context appContext;
    public final HashSet pendingInitializers;
    public final HashMap initializedComponents;

    // initializing holds the classes on the current initialization path and is used to detect cycles.
    public final Object initializeComponent(Class componentClass, HashSet initializing) {
        Object result;
        try {
            if (TraceFlags.isEnabled()) {
                Trace.beginSection(componentClass.getSimpleName());
            }
            // A class still on the path means a chain led back to it: if A needs B and B needs A,
            // A and B are added and B's dependency A is caught here. That check runs inside the
            // recursive call made from the try below, so callers see it wrapped in
            // StartupException.
            if (initializing.contains(componentClass)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", componentClass.getName()));
            }
            if (initializedComponents.containsKey(componentClass)) {
                result = initializedComponents.get(componentClass);
            } else {
                initializing.add(componentClass);
                try {
                    // Needs a no-argument constructor; a failure here, in dependencies() or
                    // create(), or in a dependency is rethrown as StartupException.
                    Initializer newInstance = (Initializer) componentClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = newInstance.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class cls = (Class) it.next();
                            if (!initializedComponents.containsKey(cls)) {
                                initializeComponent(cls, initializing);
                            }
                        }
                    }
                    result = newInstance.create(appContext);
                    // Removed only after create succeeds, so the set holds just the chain still
                    // being built.
                    initializing.remove(componentClass);
                    initializedComponents.put(componentClass, result);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            }
        } finally {
            Trace.endSection();
        }
        return result;
    }

    public AppInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.pendingInitializers = new HashSet();
        this.initializedComponents = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        // Double-checked locking on the volatile field; once created, the context of later calls
        // is ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverInitializers(Bundle bundle) {
        String string = this.appContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    // Other metadata entries are skipped; a named class that cannot be loaded ends
                    // startup with StartupException.
                    if (string.equals(bundle.getString(str, null))) {
                        Class cls = Class.forName(str);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.pendingInitializers.add(cls);
                        }
                    }
                }
                // Roots share one path set, empty between them; a root already built as another's
                // dependency comes back from the cache.
                Iterator it = this.pendingInitializers.iterator();
                while (it.hasNext()) {
                    initializeComponent((Class) it.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }
}
