/*
 * Defines the contract for an animatable loading drawable. Subclasses supply stroke width, colors,
 * speed, a 0..1 fraction, progress measured against a max, and a determinate switch; setting a
 * direction is optional.
 */
package com.dalrira.androidx.widget.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class BaseLoadingDrawable extends Drawable implements Animatable
{
    public static final int TYPE_LEFT = 0;
    public static final int TYPE_RIGHT = 1;

    /**
     * Does nothing by default; a subclass that supports a direction overrides it.
     */
    public void setDirection(int direction)
    {
    }

    public abstract void setStrokeWidth(int width);

    public abstract void setColors(int... colors);

    public abstract void setSpeed(int speed);

    public abstract float getFraction();
    public abstract void setFraction(float fraction);

    public abstract int getLength();
    public abstract float getProgress();
    public abstract void setProgress(float progress);

    public abstract float getMax();
    public abstract void setMax(float max);

    public abstract void setDeterminate(boolean determinate);
}
