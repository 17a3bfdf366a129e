/*
 * Holds three untyped values and a tag; run casts the values to the types that tag expects and
 * acts on them. Tag 1 submits a wrapped task to a queued executor. Tag 2 and the default branch
 * check a status code and, on success, post work to an activity's UI thread. Callers must place
 * the values in the order each branch casts them, because that order differs between branches.
 */
package app.database;

import android.app.Activity;

import com.velnono.marley.dashboard.ui.device_settings.DeviceSettingsActivity;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;

import java.util.LinkedList;

import callbacks.IndexedCallback;
import launcher.Launchers;
import lifecycle.LifecycleScopes;
import protocol.Message;
import protocol.NotifyMessage;
import protocol.PendingCommand;
import protocol.ResponseMessage;
import queue.QueuedExecutor;
import queue.TaskQueue;
import sqlite.SqlQuery;
import status.StatusCode;
import tasks.IndexedTask;

/**
 * Runs one of several actions, chosen by {@code tag}, on the three captured values.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Any value other than 0, 1 or 2 takes the default branch.
     */
    public final int tag;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchRunnable(Object first, Object second, Object third, int tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        StatusCode success = StatusCode.STATUS_SUCCESS;
        switch (tag) {
            case 0:
                {
                    ResetGesturesCommand database = (ResetGesturesCommand) this.first;
                    SqlQuery query = (SqlQuery) this.second;
                    ResetPartnerGesturesCommand program = (ResetPartnerGesturesCommand) this.third;
                    query.getSql();
                    throw null;
                }
            case 1:
                {
                    QueuedExecutor queuedExecutor = (QueuedExecutor) this.first;
                    Runnable runnable = (Runnable) this.second;
                    TaskQueue.Entry entry = (TaskQueue.Entry) this.third;
                    // The runnable is not run here; it is only submitted, together with its queue
                    // entry, to the executor held by the QueuedExecutor.
                    queuedExecutor.executor.execute(new IndexedTask(3, runnable, entry));
                    return;
                }
            case 2:
                {
                    // Here the message is second and the activity third, the reverse of the
                    // default branch's order; these casts are outside the try, so a wrong type
                    // escapes run.
                    StatusCode code = (StatusCode) this.first;
                    Message msg = (Message) this.second;
                    Activity activity = (DeviceSettingsActivity) this.third;
                    // Any other status does nothing; a message that is not a NotifyMessage is
                    // caught below and only printed, so nothing is posted.
                    if (code == success) {
                        try {
                            NotifyMessage notifyMessage = (NotifyMessage) msg;
                            int requestCode = DeviceSettingsActivity.REQUEST_CODE;
                            activity.runOnUiThread(new IndexedTask(4, notifyMessage, activity));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            default:
                {
                    StatusCode code = (StatusCode) this.first;
                    EqualizerActivity activity = (EqualizerActivity) this.second;
                    Message msg = (Message) this.third;
                    // Pending commands are cleared before the message is cast, so a message that
                    // is not a ResponseMessage still leaves the list emptied while nothing is
                    // posted or launched.
                    if (code == success) {
                        try {
                            LinkedList<PendingCommand> list = activity.pendingCommands;
                            if (list != null) {
                                list.clear();
                            }
                            ResponseMessage response = (ResponseMessage) msg;
                            activity.runOnUiThread(new IndexedCallback(6, response, activity));
                            // Only after the UI update is posted, a settings-refresh coroutine
                            // starts in the scope LifecycleScopes gives for the activity.
                            Launchers.launch(LifecycleScopes.scopeOf(activity), null, new EqualizerActivity.SettingsLoader.ReadSettingsDelayedRefresh(activity, null), 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
        }
    }
}
