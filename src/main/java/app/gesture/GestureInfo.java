/*
 * Mutable pair that links a gesture ID to an action ID. The no-argument constructor leaves both at
 * 0, and toString prints both fields.
 */
package app.gesture;

public final class GestureInfo {

    public int gestureId;
    public int actionId;

    public GestureInfo() {
    }

    public GestureInfo(int gestureId, int actionId) {
        this.gestureId = gestureId;
        this.actionId = actionId;
    }

    @Override
    public String toString() {
        return "GestureInfo{" + "gestureId=" + gestureId + ", actionId=" + actionId + '}';
    }
}
