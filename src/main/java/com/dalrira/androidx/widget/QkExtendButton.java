/*
 * Turns the compound button into a check button by installing a CheckButtonDrawable as its button
 * drawable during construction. Each method that installs the drawable, and setCheckedImmediately
 * around setChecked, calls setAnimEnabled(false) before the change and setAnimEnabled(true) after
 * it. Methods that reach the drawable either cast the superclass field mButtonDrawable, or, in
 * getButtonDrawable, install a new CheckButtonDrawable when another kind is in place.
 */
package com.dalrira.androidx.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrira.androidx.widget.drawable.CheckButtonDrawable;

public class QkExtendButton extends QkCompoundButton {
    public static final int STROKE_STYLE = 0;
    public static final int FILL_STYLE = 1;

    public QkExtendButton(final Context context) {
        super(context);
        this.init(context, null, 0, 0);
    }

    public QkExtendButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs, 0, 0);
    }

    public QkExtendButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs, defStyleAttr, 0);
    }

    public QkExtendButton(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // defStyleRes reaches only init; the superclass gets the three-argument form.
        super(context, attrs, defStyleAttr);
        this.init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyStyle(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final CheckButtonDrawable drawable = new CheckButtonDrawable(context);
        // Passes the editor-preview flag on to the drawable.
        drawable.setInEditMode(this.isInEditMode());
        // Animation is off while the drawable is installed and back on afterward, so only later
        // state changes run with it enabled.
        drawable.setAnimEnabled(false);
        this.setButtonDrawable(drawable);
        drawable.setAnimEnabled(true);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        this.applyStyle(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Goes through getButtonDrawable, which first installs a CheckButtonDrawable if another
     * drawable is set.
     */
    public void setCheckColor(final int color) {
        this.getButtonDrawable().setCheckColor(color);
    }

    /**
     * Same off-then-on pattern as construction around setChecked; with any other drawable it is a
     * plain setChecked.
     */
    public void setCheckedImmediately(final boolean checked) {
        if (this.mButtonDrawable instanceof CheckButtonDrawable) {
            final CheckButtonDrawable drawable = (CheckButtonDrawable)this.mButtonDrawable;
            drawable.setAnimEnabled(false);
            this.setChecked(checked);
            drawable.setAnimEnabled(true);
        }
        else {
            this.setChecked(checked);
        }
    }

    /**
     * Has no effect unless the button drawable is a CheckButtonDrawable.
     */
    public void setType(final int type) {
        if (this.mButtonDrawable instanceof CheckButtonDrawable) {
            ((CheckButtonDrawable)this.mButtonDrawable).setType(type);
        }
    }

    /**
     * Narrows the return type; if the current drawable is null or another kind, it is replaced by
     * a new CheckButtonDrawable set up as in applyStyle, and the installed one is returned.
     */
    @Override
    public CheckButtonDrawable getButtonDrawable() {
        if (this.mButtonDrawable instanceof CheckButtonDrawable) {
            return (CheckButtonDrawable)this.mButtonDrawable;
        }
        final CheckButtonDrawable drawable = new CheckButtonDrawable(this.getContext());
        drawable.setInEditMode(this.isInEditMode());
        drawable.setAnimEnabled(false);
        this.setButtonDrawable(drawable);
        drawable.setAnimEnabled(true);
        return (CheckButtonDrawable)this.mButtonDrawable;
    }
}
