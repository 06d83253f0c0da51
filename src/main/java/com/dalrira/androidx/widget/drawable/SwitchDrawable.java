package com.dalrira.androidx.widget.drawable;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

import com.dalrira.android.common.R;

/**
 * On/off switch: a rounded track (blue when checked, gray when not, or the selected/unselected
 * bitmaps when set) and a white thumb on the checked side. A checked-state change slides the
 * thumb over duration ms; disabled draws at half alpha; RTL puts the checked side on the left.
 */
public class SwitchDrawable extends Drawable implements Animatable {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int width;
    private final int height;
    private final int thumbInset;
    private final int onColor;
    private final int offColor;
    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;
    private int duration = 200;
    private long startTime;
    private float progress = 1f;
    private int alpha = 255;
    private int direction = View.LAYOUT_DIRECTION_LTR;
    private boolean checked;
    private boolean enabled = true;
    private boolean running;
    private boolean suppressed;
    private boolean animationEnabled = true;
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

    public SwitchDrawable(Context context) {
        this.context = context;
        this.width = DensityUtils.dpToPx(context, 51f);
        this.height = DensityUtils.dpToPx(context, 31f);
        this.thumbInset = DensityUtils.dpToPx(context, 2f);
        this.onColor = context.getResources().getColor(R.color.qkwidget_system_blue);
        this.offColor = context.getResources().getColor(R.color.qkwidget_system_gray);
    }

    public SwitchDrawable(Context context, View view) {
        this(context);
        this.direction = view.getLayoutDirection();
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        invalidateSelf();
    }

    public void setDirection(int layoutDirection) {
        if (this.direction != layoutDirection) {
            this.direction = layoutDirection;
            invalidateSelf();
        }
    }

    public void setSelectedResource(int resId) {
        setSelectedBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public void setSelectedBitmap(Bitmap bitmap) {
        this.selectedBitmap = bitmap;
        invalidateSelf();
    }

    public void setUnselectedResource(int resId) {
        setUnselectedBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public void setUnselectedBitmap(Bitmap bitmap) {
        this.unselectedBitmap = bitmap;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // 0 = thumb on the unchecked side, 1 = on the checked side.
        float pos = checked ? progress : 1f - progress;
        int a = enabled ? alpha : alpha / 2;
        rect.set(getBounds());
        Bitmap bitmap = checked ? selectedBitmap : unselectedBitmap;
        paint.setAlpha(a);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, rect, paint);
        } else {
            paint.setColor((Integer) new ArgbEvaluator().evaluate(pos, offColor, onColor));
            paint.setAlpha(a);
            canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
        }
        float radius = rect.height() / 2 - thumbInset;
        float travel = (rect.width() - rect.height()) * pos;
        float cx = direction == View.LAYOUT_DIRECTION_RTL
                ? rect.right - rect.height() / 2 - travel : rect.left + rect.height() / 2 + travel;
        paint.setColor(Color.WHITE);
        paint.setAlpha(a);
        canvas.drawCircle(cx, rect.centerY(), radius, paint);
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
        if (!suppressed && animationEnabled) {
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
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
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
