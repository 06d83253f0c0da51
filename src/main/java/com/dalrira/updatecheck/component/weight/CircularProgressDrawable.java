/*
 * Draws an indeterminate spinner: a track ring with a colored arc whose angle and length are moved
 * by a frame callback that posts itself again. start posts frameRunner, which calls
 * advanceAnimation every 16 ms. advanceAnimation moves rotation and sweepAngle through a grow,
 * hold, shrink and fade cycle and then invalidates, and draw reads the same fields to paint the
 * arc. animationState, shared by advanceAnimation, drawRing and scheduleSelf, chooses between the
 * trail-ring start animation, the full ring, and a stop animation that thins the stroke before
 * going idle. Progress and max are fixed at 1, and only secondary progress is stored.
 */
package com.dalrira.updatecheck.component.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dalrira.updatecheck.R;
import com.dalrira.updatecheck.util.FileSizeFormatter;

public class CircularProgressDrawable extends ProgressDrawableBase {
    /**
     * scheduleSelf moves out of idle to STATE_STARTING or STATE_STOPPING, so with the start
     * animation off, the running ring is drawn while animationState is STATE_STOPPING.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTING = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_STOPPING = 3;
    private static final int STATE_STOPPING_ANIMATING = 4;
    /**
     * advanceAnimation cycles GROW, ROTATE, SHRINK, HIDDEN and back to GROW; PHASE_START matches
     * no case there, so the arc holds still until resetSweep hands over.
     */
    private static final int PHASE_START = -1;
    private static final int PHASE_GROW = 0;
    private static final int PHASE_ROTATE = 1;
    private static final int PHASE_SHRINK = 2;
    private static final int PHASE_HIDDEN = 3;
    private static final int DEFAULT_FADE_DURATION = 200;
    /**
     * setStrokeSize matches only these four exact values; any other argument gives a 2 dp stroke.
     */
    private static final int STROKE_SIZE_S = 65536;
    private static final int STROKE_SIZE_M = 69632;
    private static final int STROKE_SIZE_L = 69888;
    private static final int STROKE_SIZE_XL = 69904;
    /**
     * setTravelSpeed maps these to rotation and transition durations, with longer durations for
     * the slower speeds.
     */
    private static final int TRAVEL_SPEED_S = 1;
    private static final int TRAVEL_SPEED_M = 2;
    private static final int TRAVEL_SPEED_F = 3;
    private Context context;

    /**
     * Read by isRunning, drawRing and advanceAnimation; only stopAnimation(false) sets it back to
     * STATE_IDLE.
     */
    private int animationState = STATE_IDLE;
    private int stopDuration;
    /**
     * Start time of both the trail start animation and the stop animation; startDuration and
     * stopDuration are measured from it.
     */
    private long stopStartTime;
    private int transitionDuration;
    private int rotationDuration;
    private int startDuration;
    private int padding;
    private float initialRotation;
    private int strokeWidth;
    /**
     * Time of the previous frame; the gap to the current frame becomes rotation.
     */
    private long lastFrameTime;
    /**
     * When the current phase began; each phase's timeouts are measured from here.
     */
    private long stateStartTime;
    /**
     * Start angle of the arc in degrees, passed to drawArc; it keeps adding up across cycles and
     * is not wrapped here.
     */
    private float rotation;
    private int phase;
    /**
     * Arc length in degrees; negative when reverse is set.
     */
    private float sweepAngle;
    private int[] colors;
    private int[] trailColors;
    /**
     * Index into colors for the arc; it moves one step, wrapping, at the end of each shrink.
     */
    private int colorIndex;
    private float secondaryProgress; // 0-1
    /**
     * Both the hold time of PHASE_ROTATE and PHASE_HIDDEN and the length of the cross-fade in
     * getCurrentColor.
     */
    private int fadeDuration;
    private float spacing;
    private float sweepEnd;
    private float startSweep;
    private Interpolator interpolator;
    private Paint paint;
    private RectF arcBounds;
    private Paint backgroundPaint;
    private boolean reverse;

    /**
     * Posted through scheduleSelf; each run advances one frame and, while running, posts itself
     * again.
     */
    private final Runnable frameRunner = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    /**
     * Applies defaults through the setters, then overrides several of them. startDuration and
     * spacing end at 0, so start takes the path without the trail rings unless setStartDuration is
     * called later, and fadeDuration becomes 200 ms. The dp value passed to setStrokeSize goes
     * through the constant match, so it normally lands on the 2 dp default.
     */
    public CircularProgressDrawable(Context context) {
        this.context = context;
        setPadding(0);
        setInitialRotation(0);
        setUnusedValue(0);
        setSecondaryValue(0);
        setSweepEnd(270);
        setStartSweep(1);
        setStrokeSize(FileSizeFormatter.dpToPx(context, 2f));
        setStrokeColors(new int[] {0xFF087DFF});
        setReverse(false);
        setTravelSpeed(2);
        setInterpolator(
                AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
        setStartDuration(400);
        setSpacing(0.5f);
        setStopDuration(400);

        // fall back to an empty palette
        if (colors == null) {
            colors = new int[] {};
        }

        // make sure we have defaults for the trail colors
        if (trailColors == null && startDuration > 0) {
            trailColors = new int[] {
                    0xffb5d4ff, 0xffdeeafc, 0xfffafffe
            };
        }

        // provide a default interpolator
        if (interpolator == null) {
            interpolator = new DecelerateInterpolator();
        }

        setProgress(0);
        setSecondaryProgress(0);
        fadeDuration = DEFAULT_FADE_DURATION;

        // disable the start animation
        startDuration = 0;
        spacing = 0.0f;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        arcBounds = new RectF();

        backgroundPaint = new Paint();
        // Color of the track circle that drawRing paints under the arc in the running state.
        backgroundPaint.setColor(
                context.getResources().getColor(R.color.updatecheck_checking_loading_bg));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);

    }

    /**
     * Rounds to the nearest int; start 0, end 255 and fraction 0.5 give 128.
     */
    private static int interpolateChannel(int start, int end, float fraction) {
        return Math.round(start + (end - start) * fraction);
    }

    /**
     * Blends alpha, red, green and blue linearly and separately; the early returns skip the math
     * at both ends and when the colors match. From opaque black to opaque white at 0.25, each
     * color channel is round(63.75) = 64 and alpha stays 255.
     */
    public static int interpolateColor(int color1, int color2, float fraction) {
        if (color1 == color2)
            return color2;
        if (fraction == 0)
            return color1;
        if (fraction == 1)
            return color2;

        int a1 = Color.alpha(color1), r1 = Color.red(color1), g1 = Color.green(color1),
                b1 = Color.blue(color1);
        int a2 = Color.alpha(color2), r2 = Color.red(color2), g2 = Color.green(color2),
                b2 = Color.blue(color2);
        return Color.argb(interpolateChannel(a1, a2, fraction), interpolateChannel(r1, r2, fraction),
                interpolateChannel(g1, g2, fraction), interpolateChannel(b1, b2, fraction));
    }

    /**
     * The color changes over time only in PHASE_HIDDEN. colorIndex has already moved on at the end
     * of the shrink, so the blend runs from the previous palette entry to the new one over
     * fadeDuration, clamped to 0..1. With three colors and colorIndex 0, the previous entry is
     * index 2, and 100 ms into a 200 ms fade gives a half blend.
     */
    private int getCurrentColor() {
        if (phase == PHASE_HIDDEN && colors.length != 1) {
            float fraction = (SystemClock.uptimeMillis() - stateStartTime) / (float)fadeDuration;
            fraction = Math.max(0, Math.min(1, fraction));
            int currentColor = colorIndex == 0 ? colors.length - 1 : colorIndex - 1;
            return interpolateColor(colors[currentColor], colors[colorIndex], fraction);
        } else {
            return colors[colorIndex];
        }
    }

    /**
     * Puts the arc at its first grow frame: rotation back to initialRotation, the first color, the
     * small startSweep with the reverse sign, and both clocks set to now, so the first frame's
     * delta is near zero.
     */
    private void resetSweep() {
        stateStartTime = lastFrameTime = SystemClock.uptimeMillis();
        rotation = initialRotation;
        colorIndex = 0;
        sweepAngle = reverse ? -startSweep : startSweep;
        phase = PHASE_GROW;
    }

    private void tick() {
        advanceAnimation();
    }

    /**
     * Steps by the real time since the last frame, so the spin speed does not depend on the frame
     * rate. It then checks the start and stop timeouts and posts the next frame.
     */
    private void advanceAnimation() {
        long newTime = SystemClock.uptimeMillis();
        // One full turn per rotationDuration: 16 ms at 1000 ms gives 16 * 360 / 1000 = 5.76
        // degrees.
        float rotationDelta = (newTime - lastFrameTime) * 360.0f / rotationDuration;
        if (reverse)
            rotationDelta = -rotationDelta;
        float interpolation;
        lastFrameTime = newTime;

        switch (phase) {
            case PHASE_GROW:
                // A transitionDuration of 0 or less skips the growth and jumps to the rotate
                // phase, without dividing by it.
                if (transitionDuration <= 0) {
                    sweepAngle = reverse ? -startSweep : startSweep;
                    phase = PHASE_ROTATE;
                    rotation += rotationDelta;
                    stateStartTime = newTime;
                } else {
                    // With transitionDuration 600, 300 ms in gives 0.5. The decelerate
                    // interpolator maps that to 1 - 0.5^2 = 0.75, so the sweep becomes 1 + 269 *
                    // 0.75 = 202.75 degrees.
                    interpolation = (newTime - stateStartTime) / (float)transitionDuration;
                    float endSweep = reverse ? -sweepEnd : sweepEnd;
                    // The local shadows the field and carries the reverse sign.
                    float startSweep = reverse ? -this.startSweep : this.startSweep;
                    rotation += rotationDelta;
                    sweepAngle = startSweep
                            + ((endSweep - startSweep) * interpolator.getInterpolation(interpolation));

                    // The fraction can pass 1 on the last frame; the exact end sweep is used there
                    // instead of an interpolated value.
                    if (interpolation > 1) {
                        sweepAngle = endSweep;
                        phase = PHASE_ROTATE;
                        stateStartTime = newTime;
                    }
                }
                break;

            case PHASE_ROTATE:
                rotation += rotationDelta;

                // The full arc keeps spinning for fadeDuration before it shrinks.
                if (newTime - stateStartTime > fadeDuration) {
                    phase = PHASE_SHRINK;
                    stateStartTime = newTime;
                }
                break;

            case PHASE_SHRINK:
                if (transitionDuration <= 0) {
                    sweepAngle = reverse ? -startSweep : startSweep;
                    phase = PHASE_HIDDEN;
                    rotation += rotationDelta;
                    stateStartTime = newTime;
                    // The modulo wraps back to the first color; with a single color the index
                    // stays 0.
                    colorIndex = (colorIndex + 1) % colors.length;
                } else {
                    interpolation = (newTime - stateStartTime) / (float)transitionDuration;
                    float endSweep = reverse ? -sweepEnd : sweepEnd;
                    float startSweep = reverse ? -this.startSweep : this.startSweep;
                    float currentSweep = startSweep
                            + ((endSweep - startSweep) * (1 - interpolator.getInterpolation(interpolation)));
                    // Shrinks from the tail: the start angle moves forward by the sweep lost, so
                    // the head, rotation + sweepAngle, moves only by rotationDelta. Going from 202
                    // to 150 degrees adds 52 degrees to rotation on top of the spin.
                    rotation += rotationDelta + (sweepAngle - currentSweep);
                    sweepAngle = currentSweep;

                    if (interpolation > 1) {
                        // Ends at the small sweep that the next grow starts from.
                        sweepAngle = startSweep;
                        phase = PHASE_HIDDEN;
                        stateStartTime = newTime;
                        colorIndex = (colorIndex + 1) % colors.length;
                    }
                }
                break;

            case PHASE_HIDDEN:
                rotation += rotationDelta;

                // After fadeDuration the cross-fade in getCurrentColor is done and the arc grows
                // again in the new color.
                if (newTime - stateStartTime > fadeDuration) {
                    phase = PHASE_GROW;
                    stateStartTime = newTime;
                }
                break;
        }

        // When the start time runs out, this switches to the running state; resetSweep is needed
        // only if drawRing has not already called it.
        if (animationState == STATE_STARTING) {
            if (newTime - stopStartTime > startDuration) {
                animationState = STATE_STOPPING;
                if (phase == PHASE_START) {
                    resetSweep();
                }
            }
        } else if (animationState == STATE_STOPPING_ANIMATING) {
            // Once stopDuration has passed, the stroke has thinned to 0, so this goes idle and
            // returns without posting another frame.
            if (newTime - stopStartTime > stopDuration) {
                stopAnimation(false);
                return;
            }
        }

        if (isRunning()) {
            // Roughly 60 frames a second; the next run of frameRunner calls this method again.
            scheduleSelf(frameRunner, SystemClock.uptimeMillis() + 16);
        }

        invalidateSelf();
    }


    @Override
    public float getSecondaryProgress() {
        return secondaryProgress;
    }

    @Override
    public void draw(Canvas canvas) {
        drawRing(canvas);
    }

    /**
     * Used for both the grow and the shrink; 0 or less makes both instant.
     */
    public void setTransitionDuration(int transitionDuration) {
        this.transitionDuration = transitionDuration;
    }

    public void setSecondaryValue(float secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
    }

    @Override
    public boolean isRunning() {
        return animationState != STATE_IDLE;
    }

    /**
     * Leaving idle is decided here: STATE_STARTING when startDuration is above 0, otherwise
     * STATE_STOPPING, which drawRing paints as the running ring. startAnimation(true) sets
     * STATE_STARTING before calling this, so the check leaves it in place.
     */
    @Override
    public void scheduleSelf(Runnable action, long when) {
        if (animationState == STATE_IDLE) {
            animationState = startDuration > 0 ? STATE_STARTING : STATE_STOPPING;
        }
        super.scheduleSelf(action, when);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the arc and trail paint take alpha and the color filter; backgroundPaint is not
        // changed.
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

    /**
     * Fixed values, since the ring shows no amount of progress.
     */
    @Override
    public float getProgress() {
        return 1.0f;
    }

    @Override
    public float getMax() {
        return 1.0f;
    }

    /**
     * With startDuration left at 0 by the constructor, this takes the path without the trail
     * rings.
     */
    @Override
    public void start() {
        startAnimation(startDuration > 0);
    }

    /**
     * Stops with the thinning animation when stopDuration is above 0, and at once otherwise.
     */
    @Override
    public void stop() {
        stopAnimation(stopDuration > 0);
    }

    @Override
    public void setProgress(float value) {
        // can't set progress on this ring
    }

    @Override
    public void setMax(float maxValue) {
        // can't set the max on this ring
    }

    @Override
    public void setHasAnimation(boolean hasAnim) {
        // not supported on this ring
    }


    /**
     * Maps the four size constants to 1 to 4 dp and anything else to 2 dp, converting to pixels
     * with the stored context.
     */
    @Override
    public void setStrokeSize(int size) {
        switch(size){
            case STROKE_SIZE_S:
                strokeWidth = FileSizeFormatter.dpToPx(context, 1f);
                break;
            case STROKE_SIZE_M:
                strokeWidth = FileSizeFormatter.dpToPx(context, 2f);
                break;
            case STROKE_SIZE_L:
                strokeWidth = FileSizeFormatter.dpToPx(context, 3f);
                break;
            case STROKE_SIZE_XL:
                strokeWidth = FileSizeFormatter.dpToPx(context, 4f);
                break;
            default:
                strokeWidth = FileSizeFormatter.dpToPx(context, 2f);
                break;
        }

    }

    /**
     * Clamps to 0..1, so 1.5 is stored as 1. A changed non-zero value starts the spinner when
     * idle; while running it only redraws, and a change to 0 does not stop it.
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

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setUnusedValue(float initialRotation) {
        // intentionally does nothing
    }

    public void setSweepEnd(float sweepEnd) {
        this.sweepEnd = sweepEnd;
    }

    /**
     * With animate, this records stopStartTime and enters STATE_STOPPING_ANIMATING. The frame loop
     * already posted keeps drawing the thinning stroke and calls back with false when stopDuration
     * ends. Without animate, going idle and unscheduling frameRunner ends the loop at once. It
     * does nothing when already idle.
     */
    private void stopAnimation(boolean animate) {
        if (isRunning()) {
            if (animate) {
                stopStartTime = SystemClock.uptimeMillis();
                if (animationState == STATE_RUNNING) {
                    // make sure we draw a frame now
                    scheduleSelf(frameRunner, SystemClock.uptimeMillis() + 16);
                    invalidateSelf();
                }
                animationState = STATE_STOPPING_ANIMATING;
            } else {
                animationState = STATE_IDLE;
                unscheduleSelf(frameRunner);
                invalidateSelf();
            }
        }
    }

    /**
     * Chooses what to draw by animationState: trail rings and then the arc while starting, a
     * thinning arc while stopping, the track circle plus arc in any other non-idle state, and
     * nothing when idle.
     */
    private void drawRing(Canvas canvas) {
        if (animationState == STATE_STARTING) {
            Rect bounds = getBounds();
            float centerX = (bounds.left + bounds.right) / 2f;
            float centerY = (bounds.top + bounds.bottom) / 2f;
            // Largest radius that fits the smaller side of the bounds after padding on both sides.
            float maxRadius = (Math.min(bounds.width(), bounds.height()) - padding * 2) / 2f;

            // Share of the start time each trail takes: spacing 0.5 with three trail colors gives
            // 1 / (1 + 0.5 * 5) = 1 / 3.5.
            float fraction = 1 / (1 + spacing * (2 + trailColors.length));

            float progress = (SystemClock.uptimeMillis() - stopStartTime) / (float)startDuration;
            // Progress counted in trail units; its whole part is the index of the newest trail
            // started.
            float currentValue = progress / fraction;
            int completed = (int)(Math.floor(currentValue));
            float lastRadius = 0;

            // compute each of the trails from oldest to youngest
            for (int i = completed; i >= 0; i--) {
                // The loop starts at the newest, smallest trail and works outward. Trail i starts
                // when currentValue reaches i and reaches maxRadius 1 / spacing units later. With
                // spacing 0.5 and currentValue 1.4, trail 1 has radius 0.2 of maxRadius and is
                // drawn as a filled disc, then trail 0 at 0.7 fills the band from 0.2 to 0.7 with
                // a 0.5-wide stroke centered at 0.45.
                float fraction2 = Math.min(1, (currentValue - i) * spacing);
                float radius = maxRadius * fraction2;
                // Indices past the trail palette draw nothing but still set lastRadius for the
                // next ring.
                if (i < trailColors.length) {
                    if (lastRadius == 0) {
                        // if this is a point
                        paint.setColor(trailColors[i]);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(centerX, centerY, radius, paint);
                    } else if (radius > lastRadius) {
                        // otherwise, as long as the circle is progressing
                        float ring = (lastRadius + radius) / 2f;
                        arcBounds.set(centerX - ring, centerY - ring, centerX + ring, centerY + ring);
                        paint.setStrokeWidth(radius - lastRadius);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(trailColors[i]);
                        canvas.drawCircle(centerX, centerY, ring, paint);
                    } else {
                        // no need to draw anything once the current starts
                        // receding
                        break;
                    }
                }
                lastRadius = radius;
            }

            if (phase == PHASE_START) {
                // if the growing circle goes offscreen, or the animation is
                // over, transition to the main animation
                if (currentValue >= 1 / spacing || progress >= 1) {
                    // resetSweep sets PHASE_GROW, so from the next frame the arc is drawn below
                    // and advanceAnimation moves it.
                    resetSweep();
                }
                return;
            }

            // draw the current circle in the start animation
            float radius = maxRadius - strokeWidth / 2f;
            arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getCurrentColor());
            canvas.drawArc(arcBounds, rotation, sweepAngle, false, paint);

        } else if (animationState == STATE_STOPPING_ANIMATING) {
            // linearly shrink the ring's stroke
            float width = (float) strokeWidth
                    * Math.max(0L, stopDuration - SystemClock.uptimeMillis() + stopStartTime) / stopDuration;
            // The width falls from strokeWidth to 0 across stopDuration: a 6 px stroke 100 ms into
            // a 400 ms stop is 6 * 300 / 400 = 4.5 px. The max with 0 keeps it from going
            // negative, and at 0 nothing is drawn.
            if (width > 0) {
                Rect bounds = getBounds();
                float minimumWidth = Math.min(bounds.width(), bounds.height());
                float centerX = (bounds.left + bounds.right) / 2f;
                float centerY = (bounds.top + bounds.bottom) / 2f;

                // Uses the full strokeWidth rather than the thinning width, so the arc stays on
                // the same circle as the running ring. With 48 px bounds, no padding and a 6 px
                // stroke, the radius is 21.
                float radius = (minimumWidth - padding * 2 - strokeWidth) / 2f;
                arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
                paint.setStrokeWidth(width);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(getCurrentColor());

                canvas.drawArc(arcBounds, rotation, sweepAngle, false, paint);
            }

        } else if (animationState != STATE_IDLE) {
            Rect bounds = getBounds();
            float minimumWidth = Math.min(bounds.width(), bounds.height());
            float radius = (minimumWidth - padding * 2 - strokeWidth) / 2f;
            float centerX = (bounds.left + bounds.right) / 2f;
            float centerY = (bounds.top + bounds.bottom) / 2f;
            arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getCurrentColor());
            // Round caps on the arc ends; the paint keeps this setting for later draws.
            paint.setStrokeCap(Paint.Cap.ROUND);
            // The track follows the current stroke width, set again on every frame.
            backgroundPaint.setStrokeWidth(strokeWidth);

            // The track is drawn first so the arc is painted over it.
            canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
            canvas.drawArc(arcBounds, rotation, sweepAngle, false, paint);
        }
    }

    /**
     * Flips the sign of the sweep and of each rotation step; read on every frame and by
     * resetSweep.
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }


    public void setInitialRotation(float initialRotation) {
        this.initialRotation = initialRotation;
    }

    public void setStopDuration(int stopDuration) {
        this.stopDuration = stopDuration;
    }

    /**
     * Does nothing when already running. The animated path enters STATE_STARTING with PHASE_START
     * so that drawRing shows the trail rings; the other path resets the sweep and lets
     * scheduleSelf choose the state. Either way the first frame is posted 16 ms ahead and a draw
     * is requested now.
     */
    private void startAnimation(boolean animate) {
        if (!isRunning()) {
            if (animate) {
                animationState = STATE_STARTING;
                stopStartTime = SystemClock.uptimeMillis();
                phase = PHASE_START;
            } else {
                resetSweep();
            }

            // schedule the animation
            scheduleSelf(frameRunner, SystemClock.uptimeMillis() + 16);
            invalidateSelf();
        }
    }

    public void setStartDuration(int startDuration) {
        this.startDuration = startDuration;
    }


    /**
     * Values other than 1, 2 and 3 leave both durations as they were.
     */
    @Override
    public void setTravelSpeed(int travelSpeed) {
        switch (travelSpeed){
            case TRAVEL_SPEED_S:
                setRotationDuration(1200);
                setTransitionDuration(700);
                break;
            case TRAVEL_SPEED_M:
                setRotationDuration(1000);
                setTransitionDuration(600);
                break;
            case TRAVEL_SPEED_F:
                setRotationDuration(700);
                setTransitionDuration(400);
                break;
        }

    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setStartSweep(float startSweep) {
        this.startSweep = startSweep;
    }

    public void setRotationDuration(int rotationDuration) {
        this.rotationDuration = rotationDuration;
    }

    /**
     * The palette that getCurrentColor reads and that advanceAnimation cycles through.
     */
    @Override
    public void setStrokeColors(int... colors) {
        this.colors = colors;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
