/*
 * Plain pair of a gesture id and the action bound to it, printed as GestureInfo{gestureId=1,
 * actionId=2}.
 */
package app.message;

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
    public final String toString() {
        return "GestureInfo{" +
                "gestureId=" + gestureId +
                ", actionId=" + actionId +
                '}';
    }
}
