/*
 * Packs two values and a tag and serves several unrelated roles, each reading first and second as
 * the types it expects. These roles are a bitmap-drawable encoder that delegates to a wrapped
 * encoder, a provider that builds a ContextService or reads a settings string through a cached
 * content query, a registrar, and a holder of a cross-process file lock. Calling one role's method
 * on a holder built for another can fail with ClassCastException.
 */
package app.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.o0_2;

import app.config.proto.Registrar;
import app.config.proto.RegistryEntry;
import app.config.proto.SettingsCache;
import app.config.proto.SettingsObserver;
import app.config.proto.SettingsReader;
import bitmap.BitmapResource;
import data.product.ProductDao;
import encoding.EncodeStrategy;
import encoding.EncoderOptions;
import encoding.ResourceEncoder;
import app.concurrent.Resource;
import inject.Provider;
import pool.BitmapPool;
import services.ContextProvider;
import services.ContextService;
import services.ServiceConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Holds two values whose meaning depends on {@code tag}.
 */
public final class TaggedHolder implements ResourceEncoder, Registrar, Provider {
    /**
     * resolve takes the settings path only for 4 and the service path for every other value; all
     * other methods ignore the tag.
     */
    public final int tag;
    public final Object first;
    public final Object second;

    public TaggedHolder(Database database) {
        this.tag = 0;
        this.first = database;
        // An identity-based set, in which elements match only when they are the same object, never
        // by equals.
        Set<Object> newSetFromMap = Collections.newSetFromMap(new IdentityHashMap<>());
        this.second = newSetFromMap;
    }

    @Override
    public final EncodeStrategy encode(EncoderOptions options) {
        return ((ResourceEncoder) this.second).encode(options);
    }

    public TaggedHolder() {
        this.tag = 1;
        this.first = new HashMap<>();
        this.second = new HashMap<>();
    }

    public TaggedHolder(ProductDao prodDao) {
        this.tag = 7;
        this.first = prodDao;
        this.second = prodDao.observeAll();
    }

    public final void releaseLock() {
        // The lock is released before its channel is closed; if release throws, the close is
        // skipped and the channel stays open.
        try {
            ((FileLock) this.second).release();
            ((FileChannel) this.first).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    @Override
    public final Object resolve() {
        // Any tag other than 4 builds a service from the provider module's context and the
        // ServiceConfig resolved from the provider in second.
        if (this.tag != 4) {
            Context context = (Context) ((ContextProvider) this.first).module.context;
            if (context != null) {
                return new ContextService(context, (ServiceConfig) ((Provider) this.second).resolve());
            }
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        SettingsReader settingsReader = (SettingsReader) this.first;
        String str = (String) this.second;
        ContentResolver contentResolver = settingsReader.context.getContentResolver();
        Uri uri = SettingsCache.CONTENT_URI;
        String result;
        Object obj;
        synchronized (SettingsCache.class) {
            HashMap hashMap = SettingsCache.cache;
            result = null;
            // On first use this creates the cache, clears the invalidation flag and registers an
            // observer for CONTENT_URI and its descendants.
            if (hashMap == null) {
                SettingsCache.invalidated.set(false);
                SettingsCache.cache = new HashMap();
                SettingsCache.versionToken = new Object();
                contentResolver.registerContentObserver(SettingsCache.CONTENT_URI, true, new SettingsObserver());
            } else if (SettingsCache.invalidated.getAndSet(false)) {
                SettingsCache.cache.clear();
                SettingsCache.booleanCache.clear();
                SettingsCache.intCache.clear();
                SettingsCache.longCache.clear();
                SettingsCache.floatCache.clear();
                SettingsCache.versionToken = new Object();
            }
            obj = SettingsCache.versionToken;
            // containsKey is needed because absent settings are cached as null; a cached null
            // returns null without a new query.
            if (SettingsCache.cache.containsKey(str)) {
                String str2 = (String) SettingsCache.cache.get(str);
                if (str2 != null) {
                    result = str2;
                }
                return result;
            }
            int length = SettingsCache.prefixes.length;
        }
        // The query runs outside the lock, with the key as the only selection argument and no
        // projection; the value comes from column 1 of the first row.
        Cursor query = contentResolver.query(SettingsCache.CONTENT_URI, null, null, new String[]{str}, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    String str3 = query.getString(1);
                    if (str3 != null && str3.equals(null)) {
                        str3 = null;
                    }
                    // Only cache the value if the cache was not reset meanwhile.
                    synchronized (SettingsCache.class) {
                        if (obj == SettingsCache.versionToken) {
                            SettingsCache.cache.put(str, str3);
                        }
                    }
                    if (str3 != null) {
                        result = str3;
                    }
                } else {
                    // With no row, the absence is cached as null under the same token check, so
                    // later lookups skip the query.
                    synchronized (SettingsCache.class) {
                        if (obj == SettingsCache.versionToken) {
                            SettingsCache.cache.put(str, null);
                        }
                    }
                }
            } finally {
                query.close();
            }
        }
        // A null cursor yields null and caches nothing, so the next call queries again.
        return result;
    }

    @Override
    public final o0_2 register(RegistryEntry entry) {
        ((o0_2) this.first).o((String) this.second, entry);
        return (o0_2) this.first;
    }

    @Override
    public final boolean write(Object obj, File file, EncoderOptions options) {
        Resource resource = (Resource) obj;
        // The drawable's bitmap is rewrapped as a BitmapResource tied to the pool in first, so the
        // bitmap encoder in second can write it; its result is returned unchanged.
        return ((ResourceEncoder) this.second).write(new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapPool) this.first), file, options);
    }

    public TaggedHolder(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    /**
     * Returns a holder of the locked channel, or null when the lock could not be acquired.
     */
    public static TaggedHolder acquireCrossProcessLock(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            // Mode rw creates the lock file in the app's files directory if it is missing.
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            // lock blocks until this process holds an exclusive lock on the whole file, so other
            // processes using the same file wait here until releaseLock.
            lock = channel.lock();
            return new TaggedHolder(6, channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }
}
