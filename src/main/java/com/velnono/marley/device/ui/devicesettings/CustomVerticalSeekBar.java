package com.velnono.marley.device.ui.devicesettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.velnono.marley.R;

import androidx.core.content.ContextCompat;

/**
 * Vertical seek bar built on a horizontal one: width and height are swapped when measuring, sizing
 * and drawing, and touch height sets progress.
 */
public final class CustomVerticalSeekBar extends AppCompatSeekBar {
    public SeekBar.OnSeekBarChangeListener seekListener;

    public CustomVerticalSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.seek_bar));
        setThumb(ContextCompat.getDrawable(context, R.drawable.altitude_slider_icon));
    }

    // Draws the bar rotated so that it runs from bottom to top.
    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        // Rotating by -90 degrees turns the bar's x axis upward; shifting by -height then puts x =
        // 0 on the bottom edge and x = height on the top edge.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are swapped so the superclass lays out a horizontal bar as long as
        // this view is tall. The result is then swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing height as width makes the superclass size the track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    // Maps the touch height to progress, the top of the view being the maximum.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        } else {
            // ACTION_DOWN starts and ACTION_MOVE continues the drag; ACTION_CANCEL ends
            // the drag as ACTION_UP does. Other actions are ignored but still reported as handled.
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.setSelected(true);
                    this.setPressed(true);
                    SeekBar.OnSeekBarChangeListener listener = seekListener;
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    this.setSelected(false);
                    this.setPressed(false);
                    listener = seekListener;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int max = this.getMax();
                    // Example: max 100, height 400 and a touch at y = 100 give 100 - 25 = 75.
                    // Touches above the top give values over max, and touches below the bottom
                    // give negative values. setProgress keeps the stored progress in range, and
                    // the listener gets that stored value.
                    int progress = max - (int)((float)max * event.getY() / (float)this.getHeight());
                    this.setProgress(progress);
                    // Re-running the size pass places the thumb and track again, using the swapped
                    // dimensions, after progress changes.
                    this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
                    listener = seekListener;
                    if (listener != null) {
                        listener.onProgressChanged(this, this.getProgress(), true);
                    }
            }

            return true;
        }
    }

    @Override
    public void setOnSeekBarChangeListener(@NonNull SeekBar.OnSeekBarChangeListener listener) {
        // The listener is kept here instead of being passed to the superclass, because
        // onTouchEvent does its own touch handling and fires the callbacks itself.
        seekListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Keeps the thumb in step when progress is set from code, not only from touch.
        this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
    }
}
