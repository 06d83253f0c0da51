/*
 * Draws a check-mark bitmap centered in its bounds and animates it when the checked state changes.
 * onStateChange flips the checked flag and, unless animation is suppressed or disabled, calls
 * start. start resets the clock and schedules a runnable that every 16 ms sets progress to elapsed
 * time over duration and redraws. While running, a checked mark scales up from nothing to full
 * size and an unchecked one shrinks away. Once progress reaches 1 the running flag clears, leaving
 * a full-size mark or a blank.
 */
package com.dalrira.androidx.widget.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.SystemClock;

import com.dalrira.android.common.R;

public class RadioCheckDrawable extends Drawable implements Animatable
{

    private Context context;

    private Paint   paint;
    private Bitmap  bitmap;

    /**
     * Destination rectangle for the bitmap, centered in the bounds and rebuilt by onBoundsChange.
     */
    private RectF   bounds;

    private int     bitmapHeight;
    private int     bitmapWidth;

    private int     intrinsicWidth;
    private int     intrinsicHeight;

    /**
     * Uptime at the last start; progress is measured from it.
     */
    private long    startTime;

    private float   progress;
    private float   centerX;
    private float   centerY;

    private int     duration;
    /**
     * Set by every schedule and cleared when progress reaches 1 or stop runs; the drawing code
     * scales only while it is true.
     */
    private boolean running = false;
    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run()
        {
            updateAnimation();
        }
    };
    private boolean checked = false;
    private boolean suppressed = false;
    private boolean animationEnabled = true;

    public RadioCheckDrawable(Context context)
    {
        setDuration(200);

        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.bitmap = loadBitmap(context, R.drawable.qkwidget_radio_select);

        if (bitmap != null) {
            bitmapHeight = this.bitmap.getHeight();
            bitmapWidth = this.bitmap.getWidth();
        }

        // Two pixels larger than the bitmap; when the resource is neither a bitmap nor a vector,
        // the sizes stay 0 and the intrinsic size is 2 by 2.
        setIntrinsicWidth(this.bitmapWidth + 2);
        setIntrinsicHeight(this.bitmapHeight + 2);
        this.bounds = new RectF();
    }

    public void setSuppressed(boolean suppressed)
    {
        this.suppressed = suppressed;
    }

    /**
     * Only the stored bitmap and its size change; the intrinsic size and the destination rectangle
     * follow only after setIntrinsicWidth, setIntrinsicHeight or the next bounds change.
     */
    public void setBitmapResource(final int resId)
    {
        this.bitmap = loadBitmap(this.context, resId);
        if (bitmap != null) {
            bitmapHeight = this.bitmap.getHeight();
            bitmapWidth = this.bitmap.getWidth();
        }
    }

    public void setIntrinsicWidth(int intrinsicWidth)
    {
        this.intrinsicWidth = intrinsicWidth;
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (this.checked) {
            drawChecked(canvas);
        } else {
            drawUnchecked(canvas);
        }
    }

    @Override
    public int getIntrinsicHeight()
    {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth()
    {
        return this.intrinsicWidth;
    }

    @Override
    public int getMinimumHeight()
    {
        return this.intrinsicHeight;
    }

    @Override
    public int getMinimumWidth()
    {
        return this.intrinsicWidth;
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning()
    {
        return this.running;
    }

    /**
     * Returning true makes the framework pass state changes to onStateChange.
     */
    @Override
    public boolean isStateful()
    {
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        // The size is clamped to the bounds and the clamped value is stored, so later, larger
        // bounds keep the smaller size. Example: a 48x48 bitmap in bounds 0,0,40,60 becomes 40x48,
        // and the rectangle is 0,6,40,54 around the center 20,30.
        this.bitmapHeight = this.bitmapHeight > bounds.height() ? bounds.height() : bitmapHeight;
        this.bitmapWidth = this.bitmapWidth > bounds.width() ? bounds.width() : this.bitmapWidth;
        this.bounds.set(bounds.exactCenterX() - (this.bitmapWidth / 2), bounds.exactCenterY() - (this.bitmapHeight / 2), bounds.exactCenterX() + (this.bitmapWidth / 2), bounds.exactCenterY() + (this.bitmapHeight / 2));
        this.centerX = bounds.exactCenterX();
        this.centerY = bounds.exactCenterY();
    }

    @Override
    protected boolean onStateChange(int[] stateSet)
    {
        boolean requiresInvalidation = false;
        // Only a change in checked reports invalidation; with animation suppressed or disabled,
        // the new state is drawn at once, either full size or blank.
        boolean isChecked =  StateUtils.hasState(stateSet, android.R.attr.state_checked);
        if (this.checked != isChecked) {
            this.checked = isChecked;
            requiresInvalidation = true;
            if (!suppressed && animationEnabled) {
                start();
            }
        }
        return requiresInvalidation;
    }

    @Override
    public void scheduleSelf(Runnable what, long when)
    {
        this.running = true;
        super.scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha)
    {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter)
    {
        this.paint.setColorFilter(filter);
    }

    @Override
    public void start()
    {
        // Resetting the clock on each start means a toggle during an animation restarts it from
        // progress 0.
        resetAnimation();
        scheduleSelf(frameRunnable, SystemClock.uptimeMillis() + 16);
        invalidateSelf();
    }

    @Override
    public void stop()
    {
        this.running = false;
        unscheduleSelf(frameRunnable);
        invalidateSelf();
    }

    private void drawChecked(Canvas canvas)
    {
        if (isRunning()) {
            canvas.save();
            // Scales around the bounds center, so the mark grows from a point to full size as
            // progress goes from 0 to 1.
            canvas.scale(this.progress, this.progress, this.centerX, this.centerY);
            canvas.drawBitmap(this.bitmap, null, this.bounds, this.paint);
            canvas.restore();
        } else {
            canvas.drawBitmap(this.bitmap, null, this.bounds, this.paint);
        }
    }

    private void drawUnchecked(Canvas canvas)
    {
        if (isRunning()) {
            canvas.save();
            // Mirrors the checked scale so the mark shrinks away; once running clears, nothing is
            // drawn.
            float reverseProgress = 1.0f - this.progress;
            canvas.scale(reverseProgress, reverseProgress, this.centerX, this.centerY);
            canvas.drawBitmap(this.bitmap, null, this.bounds, null);
            canvas.restore();
        }
    }

    public void setBitmap(Bitmap bitmap)
    {
        if (bitmap != null) {
            this.bitmap = bitmap;
            this.bitmapHeight = bitmap.getHeight();
            this.bitmapWidth = bitmap.getWidth();
        }
    }

    private void updateAnimation()
    {
        // Example: duration 200 with 100 ms elapsed gives 0.5. From 200 ms on the value is held at
        // 1, which clears running, skips the reschedule and lets the last redraw show the settled
        // state.
        progress = Math.min(1.0f, (float) (SystemClock.uptimeMillis() - startTime) / duration);
        if (progress == 1.0f) {
            this.running = false;
        }
        if (isRunning()) {
            scheduleSelf(frameRunnable, SystemClock.uptimeMillis() + 16);
        }
        invalidateSelf();
    }

    public boolean isAnimationEnabled()
    {
        return animationEnabled;
    }

    public void setAnimationEnabled(boolean animationEnabled)
    {
        this.animationEnabled = animationEnabled;
    }

    private Bitmap loadBitmap(Context context, int resId)
    {
        // Bitmap drawables hand over their bitmap, vectors are rasterized, and any other type
        // yields null.
        Drawable drawable = context.getDrawable(resId);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable) {
            return rasterize((VectorDrawable) drawable);
        } else {
            return null;
        }
    }

    private void resetAnimation()
    {
        startTime = SystemClock.uptimeMillis();
        progress = 0.0f;
    }

    public void setIntrinsicHeight(int intrinsicHeight) {
        this.intrinsicHeight = intrinsicHeight;
    }

    private Bitmap rasterize(VectorDrawable vectorDrawable)
    {
        // Sized to the vector's intrinsic size, with ARGB_8888 so transparent parts stay
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }
}
