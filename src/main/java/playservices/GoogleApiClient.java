/*
 * Deprecated holder of the two callback interfaces that Api.AbstractClientBuilder.a accepts.
 */
package playservices;

import java.util.Collections;
import java.util.WeakHashMap;

@Deprecated
public abstract class GoogleApiClient {
    static {
        Collections.newSetFromMap(new WeakHashMap<>());
    }

    /**
     * Any instance is also an o4.j_2, so it can be passed wherever that type is expected.
     */
    @Deprecated
    public interface OnConnectionFailedListener extends o4.j_2 {
    }

    @Deprecated
    public interface ConnectionCallbacks extends o4.c_2 {
    }
}
