/*
 * Common contract for the bar and ring drawables, so that QkProgressView can swap one for the
 * other and forward its setters to either; both are animatable Drawables.
 */
package com.dalrira.updatecheck.component.weight;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class ProgressDrawableBase extends Drawable implements Animatable {

    /**
     * Does nothing by default; the bar overrides it to set its fill direction.
     */
    public void setMode(int mode){ }
    public abstract void setStrokeColors(final int... colors);
    public abstract float getMax();
    public abstract float getProgress();
    public abstract void setHasAnimation(final boolean animate);
    public abstract void setMax(final float max);
    public abstract void setProgress(final float progress);
    public abstract float getSecondaryProgress();
    public abstract void setTravelSpeed(final int speed);
    public abstract void setSecondaryProgress(float secondaryProgress);
    public abstract void setStrokeSize(int strokeSize);

}
