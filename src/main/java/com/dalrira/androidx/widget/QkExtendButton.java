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

    public QkExtendButton(final Context context, final AttributeSet set) {
        super(context, set);
        this.init(context, set, 0, 0);
    }

    public QkExtendButton(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.init(context, set, n, 0);
    }

    public QkExtendButton(final Context context, final AttributeSet set, final int n, final int n2) {
        // n2 reaches only init; the superclass gets the three-argument form.
        super(context, set, n);
        this.init(context, set, n, n2);
    }

    private void applyStyle(final Context context, final AttributeSet set, final int n, final int n2) {
        final CheckButtonDrawable mButtonDrawable = new CheckButtonDrawable(context);
        mButtonDrawable.setInEditMode(this.isInEditMode());
        // Animation is off while installing so the first drawn state shows without a transition,
        // then back on for later toggles.
        mButtonDrawable.setAnimEnabled(false);
        this.setButtonDrawable(mButtonDrawable);
        mButtonDrawable.setAnimEnabled(true);
    }

    private void init(final Context context, final AttributeSet set, final int n, final int n2) {
        this.applyStyle(context, set, n, n2);
    }

    public void setCheckColor(final int n) {
        this.getButtonDrawable().setCheckColor(n);
    }

    public void setCheckedImmediately(final boolean b) {
        if (this.mButtonDrawable instanceof CheckButtonDrawable) {
            final CheckButtonDrawable mButtonDrawable = (CheckButtonDrawable)this.mButtonDrawable;
            // Suppresses the check transition for this one change only.
            mButtonDrawable.setAnimEnabled(false);
            this.setChecked(b);
            mButtonDrawable.setAnimEnabled(true);
        }
        else {
            this.setChecked(b);
        }
    }

    public void setType(final int n) {
        // Unlike setCheckColor, this does nothing when the drawable is another type.
        if (this.mButtonDrawable instanceof CheckButtonDrawable) {
            ((CheckButtonDrawable)this.mButtonDrawable).setType(n);
        }
    }

    @Override
    public CheckButtonDrawable getButtonDrawable() {
        // Replaces any other button drawable with a CheckButtonDrawable, so callers such as
        // setCheckColor always get one.
        if (this.mButtonDrawable instanceof CheckButtonDrawable) {
            return (CheckButtonDrawable)this.mButtonDrawable;
        }
        final CheckButtonDrawable mButtonDrawable = new CheckButtonDrawable(this.getContext());
        mButtonDrawable.setInEditMode(this.isInEditMode());
        mButtonDrawable.setAnimEnabled(false);
        this.setButtonDrawable(mButtonDrawable);
        mButtonDrawable.setAnimEnabled(true);
        return (CheckButtonDrawable)this.mButtonDrawable;
    }
}
