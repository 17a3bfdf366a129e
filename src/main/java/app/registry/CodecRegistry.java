/*
 * Looks up an encoder for a class by scanning the raw public list in order and returning the first
 * entry whose type is that class or a supertype of it. It returns null when nothing matches.
 * Because of this order, an entry for Object would shadow every entry after it.
 */
package app.registry;

import java.util.ArrayList;

import codec.Encoder;

public final class CodecRegistry {

    public final ArrayList encoders = new ArrayList();

    public final synchronized <Z> Encoder<Z> findEncoder(Class<Z> dataClass) {
        int size = encoders.size();
        for (int i = 0; i < size; i++) {
            EncoderEntry entry = (EncoderEntry) encoders.get(i);
            if (entry.type.isAssignableFrom(dataClass)) {
                return entry.encoder;
            }
        }
        return null;
    }

    public static final class EncoderEntry<T> {
        public final Encoder<T> encoder;
        public final Class<T> type;
        public EncoderEntry(Class<T> cls, Encoder<T> encoder) {
            this.type = cls;
            this.encoder = encoder;
        }
    }
}
