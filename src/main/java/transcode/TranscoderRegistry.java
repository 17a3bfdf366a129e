/*
 * Keeps a list of transcoder entries and answers which result classes can be reached from a source
 * class.
 */
package transcode;

import java.util.ArrayList;
import java.util.Iterator;

public final class TranscoderRegistry {

    /**
     * Raw list of TranscoderEntry objects.
     */
    public final ArrayList entries = new ArrayList();

    public static final class TranscoderEntry<Z, R> {

        public final Class<Z> sourceClass;

        public final Class<R> resultClass;

        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(Class<Z> cls, Class<R> cls2, ResourceTranscoder<Z, R> resourceTranscoder) {
            this.sourceClass = cls;
            this.resultClass = cls2;
            this.transcoder = resourceTranscoder;
        }
    }

    /**
     * The method is synchronized, so it does not run at the same time as other synchronized calls
     * on this registry.
     */
    public final synchronized ArrayList findTranscoders(Class cls, Class cls2) {
        ArrayList arrayList = new ArrayList();
        // When cls already fits cls2, the result is the single-element list [cls2] and no entries
        // are consulted.
        if (((Class) cls2).isAssignableFrom((Class) cls)) {
            arrayList.add(cls2);
            return arrayList;
        }

        ArrayList arrayList2 = this.entries;

        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            TranscoderEntry entry = (TranscoderEntry) it.next();

            // An entry matches when its source class accepts cls and its result class is cls2 or a
            // subtype of it.
            if (entry.sourceClass.isAssignableFrom((Class) cls) && ((Class) cls2).isAssignableFrom(entry.resultClass)) {
                // cls2 itself is added once per matching entry, so two entries mapping Bitmap to
                // byte[] give [byte[].class, byte[].class]; no match gives an empty list.
                arrayList.add(cls2);
            }
        }

        return arrayList;
    }
}
