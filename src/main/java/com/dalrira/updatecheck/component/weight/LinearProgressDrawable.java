/*
 * Draws a horizontal progress bar: a grey track across the full width with a colored segment over
 * it, vertically centered and anchored left or right by the direction given to setMode.
 * setProgress turns the value into displayedFraction. Below full, it starts a 16 ms frame loop in
 * which each draw lengthens the segment by stepSize pixels toward its target; when full, it asks
 * for a single redraw. The loop is frameRunner posting itself through postNextFrame until a draw
 * calls stop.
 */
package com.dalrira.updatecheck.component.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;

import com.dalrira.updatecheck.util.FileSizeFormatter;

public class LinearProgressDrawable extends ProgressDrawableBase {
    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTING = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_SCHEDULED = 3;
    private static final int DIRECTION_LEFT_TO_RIGHT = 0;
    private static final int DIRECTION_RIGHT_TO_LEFT = 1;

    private float maxProgress = 1.0f;
    private float progressValue = 0;
    private float displayedFraction; // 0-1
    private float secondaryProgress;
    private Paint paint;
    private int strokeWidth;
    private int animationState = STATE_IDLE;
    private final Runnable frameRunner = new Runnable() {
        @Override
        public void run() {
            postNextFrame();
        }
    };
    /**
     * Pixels the bar grows per frame in drawAnimated; set by setTravelSpeed, 2 by default.
     */
    private int stepSize = 2;
    /**
     * 0 and 1 match the View layout direction values for left-to-right and right-to-left, which
     * QkProgressView passes to setMode.
     */
    private int direction = DIRECTION_LEFT_TO_RIGHT;
    /**
     * True while progress is below full; draw uses it to pick drawAnimated over drawStatic.
     */
    private boolean determinate = true;
    /**
     * Length of the segment drawn in the last frame, in pixels; drawAnimated grows it from this
     * previous value.
     */
    private float drawnLength;
    private int[] colors;
    private int trackColor;
    private int progressMode;
    private int startDelay;

    public LinearProgressDrawable(Context context) {
        setStrokeSize(FileSizeFormatter.dpToPx(context, 2f));
        setStrokeColors(new int[] {0xFF087DFF});
        setTrackColor(0xFFDFDFDF);
        setTravelSpeed(2);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setMode(int mode) {
        direction = mode;
    }

    /**
     * Draws the segment at its full target length at once, and stops the frame loop once the bar
     * is full (left to right) or empty (right to left).
     */
    private void drawStatic(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        // Half the height, so the line runs along the vertical middle.
        int center = bounds.height() >> 1;
        drawnLength = width * displayedFraction;
        if (direction == DIRECTION_RIGHT_TO_LEFT) {
            paint.setColor(trackColor);
            canvas.drawLine(0, center, width, center, paint);
            paint.setColor(colors[0]);
            canvas.drawLine(width - drawnLength, center, width, center, paint);
            if(drawnLength <= 0){
                stop();
            }

        } else {
            paint.setColor(trackColor);
            canvas.drawLine(0, center, width, center, paint);
            paint.setColor(colors[0]);
            canvas.drawLine(0, center, drawnLength, center, paint);
            if(drawnLength >= width){
                stop();
            }
        }
    }
    /**
     * Adds stepSize to drawnLength and clamps it to the target, stopping the loop once it is
     * clamped. With width 300 and a fraction of 0.5, the target is 150, reached after 75 frames of
     * 2 px, about 1.2 s at 16 ms. A lower target is reached at once, because any length above it
     * is clamped down on the next draw.
     */
    private void drawAnimated(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int center = bounds.height() >> 1;
        float targetLength = width * displayedFraction;
        if (displayedFraction == 0) {
            drawnLength = 0;
        } else {
            drawnLength += stepSize;
            boolean needStop = drawnLength > targetLength;
            drawnLength = needStop ? targetLength : drawnLength;
            if(needStop){
                stop();
            }
        }

        if (direction == DIRECTION_RIGHT_TO_LEFT) {
            paint.setColor(trackColor);
            canvas.drawLine(0, center, width, center, paint);
            paint.setColor(colors[0]);
            canvas.drawLine(width - drawnLength, center, width, center, paint);
            if(drawnLength <= 0){
                stop();
            }
        } else {
            paint.setColor(trackColor);
            canvas.drawLine(0, center, width, center, paint);
            paint.setColor(colors[0]);
            canvas.drawLine(0, center, drawnLength, center, paint);
            if(drawnLength >= width){
                stop();
            }
        }
    }

    /**
     * Keeps the loop going only while not idle, so after stop the next run does nothing.
     */
    private void postNextFrame() {
        if (animationState != STATE_IDLE) {
            scheduleSelf(frameRunner, SystemClock.uptimeMillis() + 16);
            invalidateSelf();
        }
    }

    @Override
    public float getSecondaryProgress() {
        return secondaryProgress;
    }

    /**
     * progressMode is never assigned in this class, so this returns 0.
     */
    public int getProgressMode(){
        return progressMode;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        if (determinate) {
            drawAnimated(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    @Override
    public boolean isRunning() {
        return animationState != STATE_IDLE;
    }

    /**
     * Moves out of idle on the first schedule; startAnimation sets STATE_RUNNING before calling
     * this, so that path keeps STATE_RUNNING.
     */
    @Override
    public void scheduleSelf(Runnable action, long when) {
        if (animationState == STATE_IDLE) {
            animationState = startDelay > 0 ? STATE_STARTING : STATE_SCHEDULED;
        }
        super.scheduleSelf(action, when);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public float getMax(){
        return maxProgress;
    }

    @Override
    public float getProgress() {
        return progressValue;
    }

    @Override
    public void start() {
        startAnimation(false);
    }

    @Override
    public void stop() {
        stopAnimation(false);
    }

    /**
     * A negative max becomes 0. displayedFraction is not recomputed here; the new max takes effect
     * on the next setProgress.
     */
    @Override
    public synchronized void setMax(float max) {
        if (max < 0) {
            max = 0;
        }
        if (max != maxProgress) {
            maxProgress = max;
        }
    }

    /**
     * Clamps the value to 0..max and divides by max, using 0 when max is 0. At max 100, 150
     * becomes 100 with fraction 1, which clears determinate and gets one redraw of the full bar;
     * 40 gives 0.4 and starts the loop if idle.
     */
    @Override
    public synchronized void setProgress(final float value) {
        progressValue = Math.min(maxProgress, Math.max(0, value));
        float fraction = maxProgress > 0 ? progressValue / maxProgress : 0;
        determinate = fraction != 1;

        // ignore smaller differences than 0.0000001
        if (Math.abs(displayedFraction - fraction) < 0.0000001) {
            return;
        }
        displayedFraction = fraction;
        if (determinate) {
            if (isRunning()) {
                invalidateSelf();
            } else if (displayedFraction != 0) {
                // start the animation
                start();
            }
        } else {
            invalidateSelf();
        }
    }

    /**
     * Any later setProgress replaces this, since determinate is recomputed before the
     * unchanged-value check.
     */
    @Override
    public void setHasAnimation(boolean animate) {
        determinate = animate;
    }

    @Override
    public void setStrokeColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public void setStrokeSize(int size) {
        strokeWidth = size;
    }

    public void setTrackColor(int color) {
        trackColor = color;
    }

    @Override
    public void setTravelSpeed(int speed) {
        stepSize = speed;
    }

    /**
     * Clamps to 0..1 and starts the loop when a changed non-zero value arrives while idle.
     */
    @Override
    public void setSecondaryProgress(float value) {
        float sv = Math.min(1, Math.max(0, value));
        if( secondaryProgress != sv){
            secondaryProgress = sv;
            if(isRunning()){
                invalidateSelf();
            }else if(secondaryProgress != 0){
                start();
            }
        }
    }

    /**
     * The state ends as STATE_RUNNING whatever animate is; the first frame is posted 16 ms ahead
     * and a draw is requested now.
     */
    private void startAnimation(boolean animate) {
        if (!isRunning()) {
            if (animate) {
                animationState = STATE_STARTING;
            }
            animationState = STATE_RUNNING;
            // schedule the animation
            scheduleSelf(frameRunner, SystemClock.uptimeMillis() + 16);
            invalidateSelf();
        }
    }

    /**
     * Same effect whatever isAnimate is: go idle, cancel the pending frame and redraw.
     */
    private void stopAnimation(boolean isAnimate) {
        if (isRunning()) {
            animationState = STATE_IDLE;
            unscheduleSelf(frameRunner);
            invalidateSelf();
        }
    }

}
