/*
 * Stand-in for the Realtek SDK's manager state callback (headset.BeeProListener), which no registry
 * serves: the manager calls it when its state (BeeProManager's field i) changes.
 */
package headset;

public interface BeeProListener {
    void onEvent(int state);
}
