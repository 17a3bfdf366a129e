/*
 * Raw public list whose entries each pair a Converter with the class it handles; callers fill and
 * read it directly.
 */
package app.registry;

import java.util.ArrayList;

import codec.Converter;

public final class ConverterList {

    public final ArrayList entries = new ArrayList();

    public static final class ConverterEntry<T> {
        public final Converter<T> converter;
        public final Class<T> type;
        public ConverterEntry(Class<T> cls, Converter<T> converter) {
            this.type = cls;
            this.converter = converter;
        }
    }
}
