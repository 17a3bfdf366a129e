/*
 * Holds a set of integer ids and a q0.c_2 value, keeping the given set itself rather than a copy.
 */
package app.ui;

import java.util.HashSet;
import java.util.Set;

public final class SelectionState {
    public final Set<Integer> ids;
    public final q0.c_2 navigator;

    public SelectionState(HashSet<Integer> ids, q0.c_2 nav, Callback callback) {
        this.ids = ids;
        this.navigator = nav;
    }

    public interface Callback {
    }
}
