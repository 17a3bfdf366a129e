/*
 * Holds a map from Key to loader commands, an atomically updated pending key, and one shared
 * placeholder command built once in the static initializer. The placeholder uses Object for all
 * three type parameters and wraps a single descriptor with an empty list and a Fallback.
 */
package app.registry;

import cache.Key;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import concurrent.ComponentDescriptor;
import concurrent.SetPartnerGesturesCommand;

import collection.CacheMap;
import support.Fallback;

public final class ComponentCache {

    public static final SetPartnerGesturesCommand<?, ?, ?> emptyInstance;
    public final CacheMap<Key, SetPartnerGesturesCommand<?, ?, ?>> loaders = new CacheMap<>();
    public final AtomicReference<Key> pending = new AtomicReference<>();

    static {
        emptyInstance = new SetPartnerGesturesCommand<>(Object.class, Object.class, Object.class, Collections.singletonList(
                new ComponentDescriptor<>(Object.class, Object.class, Object.class,
                        Collections.emptyList(), new Fallback(), null)
        ), null);
    }
}
