/*
 * Draws a horizontal progress bar: a track line across the full bounds, with a colored segment
 * laid over it that starts at the left, or at the right when the direction is reverse. setProgress
 * turns progress into a fraction of max. Below 1 the segment grows speed pixels per frame toward
 * that fraction of the width; at exactly 1 it is drawn at full length at once. start takes the
 * state out of idle and schedules a runnable that reschedules itself every 16 ms and invalidates,
 * so draw runs each frame until the drawing code calls stop.
 */
package com.dalrira.androidx.widget.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;

import com.dalrira.android.common.R;

public class LinearLoadingDrawable extends BaseLoadingDrawable
{
    public static final int STYLE_FORWARD = 0;
    public static final int STYLE_REVERSE = 1;
    public static final int STYLE_BOTH = 2;

    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTING = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_STOPPING = 3;

    private float fraction;
    /**
     * Current pixel length of the colored segment, kept between frames so the animated path can
     * grow it step by step.
     */
    private float offset;
    private int state = STATE_IDLE;
    private int length;

    private Paint paint;

    private float max = 1;
    private float progress = 0;
    /**
     * Progress divided by max, in the range 0..1; the drawing code scales the width by it.
     */
    private float progressFraction;
    private int repeatCount;

    /**
     * A single instance, so unscheduleSelf in stopAnimation can remove the pending frame.
     */
    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run()
        {
            tick();
        }
    };

    private boolean determinate;
    private int strokeWidth;

    private int[] colors;
    private int trackColor;
    private int speed;
    private int direction;

    public LinearLoadingDrawable(Context context)
    {
        super();

        // The paint takes this local value here; draw gives it the width of a later setStrokeWidth.
        final int strokeWidth = DensityUtils.dpToPx(context, 2.0f);
        final int trackColor = 0xFFdfdfdf;
        final int[] colors = new int[] {
                context.getResources().getColor(R.color.qkwidget_system_blue)
        };

        this.determinate = true;
        this.direction = STYLE_FORWARD;
        this.speed = 2;

        setStrokeWidth(strokeWidth);
        setColors(colors);
        setTrackColor(trackColor);
        setSpeed(2);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getLength()
    {
        return length;
    }

    @Override
    public float getFraction()
    {
        return fraction;
    }

    @Override
    public void draw(Canvas canvas)
    {
        paint.setStrokeWidth(strokeWidth);
        if (determinate) {
            drawAnimated(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    private void drawStatic(Canvas canvas)
    {
        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();
        // Jumps straight to the target length; with a fraction of 1 the offset equals the width,
        // so the check below ends the animation.
        offset = progressFraction * width;
        int yPosition = height >> 1;
        if (direction == STYLE_REVERSE) {
            paint.setColor(this.trackColor);
            canvas.drawLine(0, yPosition, width, yPosition, paint);
            paint.setColor(this.colors[0]);
            canvas.drawLine(width - offset, yPosition, width, yPosition, paint);
            if (offset <= 0) {
                stop();
            }
        } else {
            paint.setColor(this.trackColor);
            canvas.drawLine(0, yPosition, width, yPosition, paint);
            paint.setColor(this.colors[0]);
            canvas.drawLine(0, yPosition, offset, yPosition, paint);
            if (offset >= width) {
                stop();
            }
        }
    }

    private void drawAnimated(Canvas canvas)
    {
        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();
        int yPosition = height >> 1;
        // Target length in pixels. Example: width 300 and fraction 0.25 give 75; at speed 2 the
        // offset climbs 2, 4, ... 74, 76, and 76 is clamped to 75, which stops the loop after 38
        // frames.
        float lengthInPx = width * progressFraction;

        // A zero fraction empties the segment at once instead of animating it down.
        if (progressFraction == 0) {
            offset = 0;
        } else {
            offset += speed;
            // A target below the current offset also counts as finished, so a smaller progress
            // snaps the segment down to it on the next frame.
            boolean finished = offset > lengthInPx;
            offset = finished ? lengthInPx : offset;
            if (finished) {
                stop();
            }
        }

        if (direction == STYLE_REVERSE) {
            paint.setColor(this.trackColor);
            canvas.drawLine(0, yPosition, width, yPosition, paint);
            paint.setColor(this.colors[0]);
            canvas.drawLine(width - offset, yPosition, width, yPosition, paint);
            if (offset <= 0) {
                stop();
            }
        } else {
            paint.setColor(this.trackColor);
            canvas.drawLine(0, yPosition, width, yPosition, paint);
            paint.setColor(this.colors[0]);
            canvas.drawLine(0, yPosition, offset, yPosition, paint);
            if (offset >= width) {
                stop();
            }
        }
    }

    public boolean isReversed()
    {
        return direction == STYLE_REVERSE;
    }

    @Override
    public boolean isRunning()
    {
        return state != STATE_IDLE;
    }

    private void tick()
    {
        // Returning when idle stops a frame that was already posted from restarting the loop after
        // stop.
        if (state == STATE_IDLE) {
            return;
        }
        // About 60 frames per second; the redraw that follows is where the drawing code decides
        // whether to stop.
        scheduleSelf(frameRunnable, SystemClock.uptimeMillis() + 16);
        invalidateSelf();
    }

    @Override
    public void scheduleSelf(Runnable what, long when)
    {
        // Leaving idle here makes isRunning true for any schedule; both callers in this class
        // check or set the state first, so the branch only matters for other callers.
        if (state == STATE_IDLE) {
            state = repeatCount > 0 ? STATE_STARTING : STATE_STOPPING;
        }
        super.scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha)
    {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter)
    {
        paint.setColorFilter(filter);
    }

    @Override
    public void start()
    {
        startAnimation(false);
    }

    @Override
    public void stop()
    {
        stopAnimation(false);
    }

    @Override
    public void setFraction(float fraction)
    {
        // Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. An unchanged value does nothing, a
        // running drawable only redraws, and a stopped one starts unless the new value is 0.
        float to = Math.min(1, Math.max(0, fraction));
        if (this.fraction != to) {
            this.fraction = to;
            if (isRunning()) {
                invalidateSelf();
            } else if (this.fraction != 0) {
                start();
            }
        }
    }

    public void setTrackColor(int trackColor)
    {
        this.trackColor = trackColor;
    }

    private void stopAnimation(boolean immediate)
    {
        if (!isRunning()) {
            return;
        }
        // Idle is set before unscheduling, so a tick that still runs returns without rescheduling.
        state = STATE_IDLE;
        unscheduleSelf(frameRunnable);
        invalidateSelf();
    }

    @Override
    public void setStrokeWidth(int width)
    {
        this.strokeWidth = width;
    }

    @Override
    public void setSpeed(int speed)
    {
        this.speed = speed;
    }

    @Override
    public void setColors(int... colors)
    {
        this.colors = colors;
    }

    @Override
    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    @Override
    public float getMax() {
        return max;
    }

    @Override
    public synchronized void setMax(float max) {
        // Negative values become 0; progressFraction is not recomputed here, so a new max takes
        // effect on the next setProgress.
        if (max < 0) {
            max = 0;
        }
        if (max != this.max) {
            this.max = max;
        }
    }

    @Override
    public float getProgress() {
        return progress;
    }

    @Override
    public synchronized void setProgress(float progress) {
        // Progress is clamped to 0..max. Example: max 200 and progress 50 give a fraction of 0.25;
        // max 0 gives 0. A fraction of exactly 1 switches to the path that draws the full bar at once.
        this.progress = Math.min(max, Math.max(0, progress));
        float fraction = max > 0 ? this.progress / max : 0;
        if (fraction == 1) {
            determinate = false;
        } else {
            determinate = true;
        }

        if (progressFraction != fraction) {
            progressFraction = fraction;
            // While animating, a redraw is enough because the next frame reads the new target; a
            // stopped bar with a nonzero fraction starts the loop again.
            if (determinate) {
                if (isRunning()) {
                    invalidateSelf();
                } else if (progressFraction != 0) {
                    start();
                }
            } else {
                invalidateSelf();
            }
        }
    }

    private void startAnimation(boolean immediate)
    {
        if (isRunning()) {
            return;
        }
        if (immediate) {
            state = STATE_STARTING;
        }
        // The state becomes running before scheduling so the scheduleSelf override leaves it
        // alone, and the first tick follows 16 ms after the immediate redraw.
        state = STATE_RUNNING;
        scheduleSelf(frameRunnable, SystemClock.uptimeMillis() + 16);
        invalidateSelf();
    }

    @Override
    public void setDeterminate(boolean determinate) {
        // Any later setProgress call overwrites this flag from the new fraction.
        this.determinate = determinate;
    }
}
