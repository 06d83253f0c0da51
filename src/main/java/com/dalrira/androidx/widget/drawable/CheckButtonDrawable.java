package com.dalrira.androidx.widget.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.dalrira.android.common.R;

/**
 * Round check button. Unchecked is a gray ring. Checked in STROKE (0) is a ring and tick in the
 * check colour; in FILL (1) a disc in the check colour with a white tick. Checking draws the tick
 * in over duration ms unless animation is off or the view is in edit mode.
 */
public class CheckButtonDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final Path tickPart = new Path();
    private final PathMeasure measure = new PathMeasure();
    private final int size;
    private final int strokeWidth;
    private final int uncheckedColor;
    private int checkColor;
    private int type;
    private int duration = 200;
    private int alpha = 255;
    private long startTime;
    private float progress = 1f;
    private boolean checked;
    private boolean running;
    private boolean inEditMode;
    private boolean animEnabled = true;
    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            progress = Math.min(1f, (float) (SystemClock.uptimeMillis() - startTime) / duration);
            if (progress == 1f) {
                running = false;
            } else {
                scheduleSelf(frameRunnable, SystemClock.uptimeMillis() + 16);
            }
            invalidateSelf();
        }
    };

    public CheckButtonDrawable(Context context) {
        size = DensityUtils.dpToPx(context, 22f);
        strokeWidth = DensityUtils.dpToPx(context, 1.5f);
        uncheckedColor = context.getResources().getColor(R.color.qkwidget_system_gray);
        checkColor = context.getResources().getColor(R.color.qkwidget_system_blue);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    public void setAnimEnabled(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    public void setCheckColor(int color) {
        this.checkColor = color;
        invalidateSelf();
    }

    public void setType(int type) {
        this.type = type;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX(), cy = b.exactCenterY();
        float r = Math.min(b.width(), b.height()) / 2f - strokeWidth;
        if (!checked) {
            paint.setStyle(Paint.Style.STROKE);
            setColor(uncheckedColor);
            canvas.drawCircle(cx, cy, r, paint);
            return;
        }
        setColor(checkColor);
        paint.setStyle(type == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, r, paint);
        tick.reset();
        tick.moveTo(cx - r * 0.45f, cy);
        tick.lineTo(cx - r * 0.1f, cy + r * 0.35f);
        tick.lineTo(cx + r * 0.5f, cy - r * 0.3f);
        tickPart.reset();
        measure.setPath(tick, false);
        measure.getSegment(0, measure.getLength() * progress, tickPart, true);
        paint.setStyle(Paint.Style.STROKE);
        setColor(type == 1 ? Color.WHITE : checkColor);
        canvas.drawPath(tickPart, paint);
    }

    private void setColor(int color) {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean isChecked = StateUtils.hasState(stateSet, android.R.attr.state_checked);
        if (checked == isChecked) {
            return false;
        }
        checked = isChecked;
        if (checked && animEnabled && !inEditMode) {
            start();
        } else {
            stop();
        }
        return true;
    }

    @Override
    public void start() {
        startTime = SystemClock.uptimeMillis();
        progress = 0f;
        running = true;
        scheduleSelf(frameRunnable, startTime + 16);
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        progress = 1f;
        unscheduleSelf(frameRunnable);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
