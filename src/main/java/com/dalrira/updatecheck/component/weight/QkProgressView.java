/*
 * A view that shows progress by using a progress drawable as its own background. It starts with
 * the linear bar, and setType swaps in the ring for type 1 or a new bar otherwise. The setters and
 * getters pass straight through to whichever drawable is current. For the ring, attaching,
 * detaching and visibility changes start or stop its animation when autoStart is set.
 */
package com.dalrira.updatecheck.component.weight;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class QkProgressView extends View {

    private ProgressDrawableBase drawable;
    private boolean autoStart = true;

    /**
     * 0 for the bar, 1 for the ring; setType keeps it matched to the drawable's class.
     */
    private int progressMode = 0;

    public QkProgressView(Context context) {
        this(context, null);
    }

    public QkProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QkProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public QkProgressView(final Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * setBackground exists from API 16; older versions use setBackgroundDrawable.
     */
    private void applyBackground(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);

        } else {
            setBackgroundDrawable(drawable);
        }
    }

    private void init(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // the default mode 0 is linear
        drawable = new LinearProgressDrawable(context);
        applyBackground(context, attrs, defStyleAttr, defStyleRes);
    }

    public float getMax() {
        return drawable.getMax();
    }

    public float getProgress() {
        return drawable.getProgress();
    }

    public ProgressDrawableBase getProgressDrawable() {
        return drawable;
    }

    /**
     * The cast holds because a progressMode other than 1 always goes with a
     * LinearProgressDrawable, whether from init or from setType, and that drawable reports 0. It
     * returns -1 only when there is no drawable.
     */
    public int getProgressMode() {
        if (drawable != null) {
            if (progressMode == 1) {
                return 1;
            } else {
                return ((LinearProgressDrawable) drawable).getProgressMode();
            }
        }
        return -1;
    }

    public float getSecondaryProgress() {
        return drawable.getSecondaryProgress();
    }

    /**
     * Starts the ring's animation on attach when autoStart is set; the bar is driven by
     * setProgress instead.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getProgressMode() == 1) {
            if (autoStart) {
                startAnimating();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getProgressMode() == 1) {
            if (autoStart) {
                stopAnimating();
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Passes the layout direction on every layout so the bar anchors to the start side; the ring
     * ignores it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        drawable.setMode(getLayoutDirection());
    }

    /**
     * When autoStart is set, hiding stops the ring's animation and showing it starts it again.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean isIndeterminate = getProgressMode() == 1;
        if (isIndeterminate && autoStart) {
            if (visibility == GONE || visibility == INVISIBLE) {
                stopAnimating();
            } else {
                startAnimating();
            }
        }
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setHasAnimation(boolean hasAnimation) {
        drawable.setHasAnimation(hasAnimation);
    }

    public void setMax(float max) {
        drawable.setMax(max);
    }

    public void setProgress(final float progress) {
        drawable.setProgress(progress);
    }

    public void setSecondaryProgress(final float progress) {
        drawable.setSecondaryProgress(progress);
    }

    public void setStrokeColors(int... colors) {
        drawable.setStrokeColors(colors);
    }

    public void setStrokeSize(int size) {
        drawable.setStrokeSize(size);
    }

    public void setTravelSpeed(int speed) {
        drawable.setTravelSpeed(speed);
    }

    /**
     * Only a change of type creates a drawable, and the new one starts from its defaults, so
     * colors, max, progress and stroke size set earlier must be applied again. The new ring is not
     * started here; startAnimating, or a later attach or visibility change, does that.
     */
    public void setType(int type) {
        if (this.progressMode != type) {
            this.progressMode = type;
            if (type == 1) {
                drawable = new CircularProgressDrawable(getContext());

            } else {
                drawable = new LinearProgressDrawable(getContext());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(drawable);
            } else {
                setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Acts only on a real change; the ring is started or stopped here as well as in
     * onVisibilityChanged.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            boolean isIndeterminate = getProgressMode() == 1;
            if (isIndeterminate && autoStart) {
                if (visibility == GONE || visibility == INVISIBLE) {
                    stopAnimating();
                } else {
                    startAnimating();
                }
            }
        }
    }

    public void startAnimating() {
        if (drawable != null) {
            drawable.start();
        }

    }

    public void stopAnimating() {
        if (drawable != null) {
            drawable.stop();
        }
    }
}
