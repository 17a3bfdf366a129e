/*
 * The contract between the screens and the earbuds controller for noise-control filter settings,
 * TWS connection status and touch gestures. Every method returns at once and reports later through
 * its ResultCallback.
 */
package callback;

import app.message.EqFilterParam;
import app.message.GestureInfo;

import java.util.List;

/**
 * What the screens ask of the active earbuds controller (ControlManager.getActiveControl): each
 * call queues one device command, whose answers come back through the callback.
 */
public interface ControlHandler {
    void getAncSettings(ResultCallback callback);

    void setAncSettings(EqFilterParam settings, ResultCallback callback);

    void getTwsConnectStatus(ResultCallback callback);

    void getGestureStatus(int gesture, ResultCallback callback);

    void setGestureStatus(List<GestureInfo> gestureList, ResultCallback callback);
}
