/*
 * Defers a reaction to a device reply. For any tag but 0, a success status makes the
 * DeviceSettingsActivity in second handle success, drop its pending commands and post the
 * ResponseMessage to its UI thread. The three values are cast outside the try, so wrong types
 * escape run, while failures after that are printed and swallowed.
 */
package app.database;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;

import java.util.LinkedList;

import protocol.Message;
import protocol.PendingCommand;
import protocol.ResponseMessage;
import sqlite.SqlQuery;
import status.StatusCode;

/**
 * Runs one of several actions, chosen by {@code tag}, on the three captured values.
 */
public final class TaskRunnable implements Runnable {
    public final int tag;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The tag comes last; the default branch expects the status code, the activity and the message
     * in that order.
     */
    public TaskRunnable(Object first, Object second, Object third, int tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0:
                {
                    ResetGesturesCommand database = (ResetGesturesCommand) this.first;
                    SqlQuery query = (SqlQuery) this.second;
                    ResetPartnerGesturesCommand program = (ResetPartnerGesturesCommand) this.third;
                    query.getSql();
                    throw null;
                }
            default:
                {
                    StatusCode code = (StatusCode) this.first;
                    DeviceSettingsActivity activity = (DeviceSettingsActivity) this.second;
                    Message msg = (Message) this.third;
                    try {
                        if (code == StatusCode.STATUS_SUCCESS) {
                            int requestCode = DeviceSettingsActivity.REQUEST_CODE;
                            // handleSuccess runs on whatever thread runs this task, before any UI
                            // work is posted.
                            activity.handleSuccess();
                            LinkedList<PendingCommand> list = activity.pendingCommands;
                            if (list != null) {
                                list.clear();
                            }
                            // A message that is not a ResponseMessage is caught below after the
                            // list was already cleared, and nothing is posted.
                            ResponseMessage response = (ResponseMessage) msg;
                            activity.runOnUiThread(new IndexedRunnable(2, response, activity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }
}
