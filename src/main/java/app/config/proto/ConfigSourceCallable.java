/*
 * Each call wraps the holder's config as read at that moment, not at construction, in a new
 * ConfigSnapshot.
 */
package app.config.proto;

import java.util.concurrent.Callable;

public final class ConfigSourceCallable implements Callable {

    public final ConfigHolder source;
    
    public ConfigSourceCallable(ConfigHolder source) {
        this.source = source;
    }

    @Override
    public final Object call() {
        return new ConfigSnapshot(this.source.config);
    }

}
