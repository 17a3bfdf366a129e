/*
 * Groups transcoder mappings under component names and answers which output types can be produced
 * from an input type. listFor registers a name on first use and returns its list for callers to
 * fill. findConverters walks the names in the order they were first registered. Both methods lock
 * the registry.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import codec.Transcoder;

public final class ConverterRegistry {

    public final ArrayList order = new ArrayList();
    public final HashMap converters = new HashMap();

    public static final class ConverterMapping<T, R> {
        public final Transcoder<T, R> converter;
        public final Class<T> inputType;
        public final Class<R> outputType;
        public ConverterMapping(Class<T> cls, Class<R> cls2, Transcoder<T, R> transcoder) {
            this.inputType = cls;
            this.outputType = cls2;
            this.converter = transcoder;
        }
    }

    /**
     * The stored list itself is returned, so mappings the caller adds are seen by later lookups,
     * and the name enters order only once.
     */
    public final synchronized List<ConverterMapping<?, ?>> listFor(String componentName) {
        if (!order.contains(componentName)) {
            order.add(componentName);
        }
        List values = (List) converters.get(componentName);
        if (values == null) {
            values = new ArrayList();
            converters.put(componentName, values);
        }
        return values;
    }

    public final synchronized ArrayList findConverters(Class inputClass, Class outputClass) {
        ArrayList resultList = new ArrayList();
        ArrayList orderCopy = order;
        for (String key : (ArrayList<String>) orderCopy) {
            List converterList = (List) converters.get(key);
            if (converterList == null) {
                continue;
            }
            for (ConverterMapping mapping : (List<ConverterMapping>) converterList) {
                // A mapping qualifies when it accepts the input class and yields a subtype of the
                // wanted output. For example, input String with an Object-to-byte[] mapping and
                // wanted output Object adds byte[], and adds it only once.
                if (mapping.inputType.isAssignableFrom(inputClass) && outputClass.isAssignableFrom(mapping.outputType) && !resultList.contains(mapping.outputType)) {
                    resultList.add(mapping.outputType);
                }
            }
        }
        return resultList;
    }
}
