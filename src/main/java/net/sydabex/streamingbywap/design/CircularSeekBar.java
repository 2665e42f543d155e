/*
 * A ring-shaped seek control that draws a light grey full circle and a red arc covering
 * progress/max of 360 degrees from the top, and turns the angle of a touch around the view's
 * centre into progress. Progress set from code and progress set by a touch both pass through the
 * private setProgress, which redraws and notifies the single listener, with fromUser telling the
 * two apart. A touch stream reports start on ACTION_DOWN and stop on ACTION_UP, on either side of
 * that event's own progress update.
 */
package net.sydabex.streamingbywap.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {
    /**
     * Full background circle; its stroke width also sets how far onDraw insets the ring.
     */
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Must be configured after ringPaint, because the constructor copies ringPaint's style and
     * width into it before recolouring it.
     */
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF ring = new RectF();
    /**
     * Divisor for both the drawn sweep and the touch mapping; with max 0 the arc is not drawn and
     * every touch yields 0.
     */
    private int max = 100;
    private int progress = 0;
    private OnCircularSeekBarChangeListener listener;

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.set(ringPaint);
        progressPaint.setColor(Color.RED);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Notifies on every call, even when the value is unchanged, and clamps nothing to max.
     */
    private void setProgress(int progress, boolean fromUser) {
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by the stroke width keeps the ring inside
        // the view: with width 12 on a 200-pixel view, the oval spans 12 to 188.
        float inset = ringPaint.getStrokeWidth();
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(ring, ringPaint);
        // The arc starts at the top and runs clockwise
        canvas.drawArc(ring, -90, max > 0 ? 360f * progress / max : 0, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled ring ignores the touch: progress is unchanged, no callbacks fire, and
        // returning false lets the event pass on.
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onStartTrackingTouch(this);
        }
        // Angle of the touch around the centre, clockwise from the top
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // atan2(dx, -dy) is 0 at the top, 90 on the right and 180 at the bottom, and negative on
        // the left half; adding 360 maps every angle into [0, 360), for example -90 to 270.
        if (angle < 0) {
            angle += 360;
        }
        // Truncates toward zero, so progress runs from 0 to just under max. On a 200x200 ring with
        // max 1000, a touch at (0,100) gives 270 degrees and progress 750.
        setProgress((int) (angle / 360 * max), true);
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onStopTrackingTouch(this);
        }
        // Returning true claims the gesture, so later MOVE and UP events also reach this view.
        return true;
    }
}
