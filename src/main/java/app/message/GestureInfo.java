package app.message;

/**
 * Pairs a gesture id with its action id, and toString lists both.
 */
public final class GestureInfo {

    public int gestureId;

    public int actionId;

    public GestureInfo() {
    }

    public GestureInfo(int id, int action) {
        this.gestureId = id;
        this.actionId = action;
    }

    @Override
    public final String toString() {
        return "GestureInfo{" +
                "gestureId=" + gestureId +
                ", actionId=" + actionId +
                '}';
    }
}
