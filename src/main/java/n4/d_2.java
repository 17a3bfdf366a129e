package n4;

import java.util.Collections;
import java.util.WeakHashMap;

@Deprecated
public abstract class d_2 {
    static {
        Collections.newSetFromMap(new WeakHashMap<>());
    }

    /**
     * Any instance is also an o4.j_2, so it can be passed wherever that type is expected.
     */
    @Deprecated
    public interface b_2 extends o4.j_2 {
    }

    @Deprecated
    public interface a_2 extends o4.c_2 {
    }
}
