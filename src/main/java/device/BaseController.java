/*
 * Base for the device controllers: a subclass takes each Command through handleCommand, and the
 * two dispatch methods pass a status and message to every callback in the shared listeners list
 * while holding that list's monitor.
 */
package device;

import app.message.DeviceMessage;
import callback.ResultCallback;
import model.ResponseStatus;
import logging.Logger;

import java.util.LinkedList;

public abstract class BaseController {

    public abstract boolean handleCommand(Command command);
    /**
     * Static, so every controller instance shares one list; both dispatch methods lock it while
     * iterating.
     */
    public static LinkedList<ResultCallback> listeners = new LinkedList<>();

    public Logger logger = Logger.INSTANCE;

    /**
     * Delivers a change result through onChanged, the path CommandTask takes for set, reset and
     * replace commands.
     */
    public final void dispatchResult(ResponseStatus status, DeviceMessage response) {

        logger.getClass();

        synchronized (listeners) {

            String description = status.description;
            logger.getClass();

            if (response != null) {
                logger.getClass();
                logger.getClass();
            }

            for (ResultCallback cb : listeners) {

                cb.onChanged(status, response);
            }
        }

    }

    /**
     * Same as dispatchResult but through onResponse, the path CommandTask takes for reads.
     */
    public final void dispatchUpdate(ResponseStatus status, DeviceMessage response) {

        logger.getClass();

        synchronized (listeners) {

            String description = status.description;
            logger.getClass();

            if (response != null) {
                logger.getClass();
            }

            for (ResultCallback cb : listeners) {

                cb.onResponse(status, response);
            }

        }

    }

}
