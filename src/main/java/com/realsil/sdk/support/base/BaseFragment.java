/*
 * Fragment base that tracks whether its view exists and owns a handler with a timeout task.
 * onViewCreated sets isViewCreated, and both destroy callbacks clear it. onDestroyView also
 * removes the pending timeout task so it cannot fire after the view is gone.
 */
package com.realsil.sdk.support.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import logging.Logger;

public class BaseFragment extends Fragment {
    @Keep
    public View rootView;
    public Handler handler = new Handler();
    @Keep
    public boolean isViewCreated = false;

    /**
     * When it runs, the task logs the timeout and removes any further posts of itself from the
     * handler.
     */
    public Runnable progressTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.d("wait Progress Timeout", false);
            handler.removeCallbacks(progressTimeoutTask);
        }
    };

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        isViewCreated = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Logger.d("onDestroyView", false);
        isViewCreated = false;
        // Cancels a timeout still queued on the handler, since its view is being torn down.
        handler.removeCallbacks(progressTimeoutTask);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy", false);
        isViewCreated = false;
    }


}
