package com.dalrira.androidx.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * CompoundButton that keeps the button drawable in a field its subclasses read.
 */
public class QkCompoundButton extends CompoundButton {
    // No initializer: the super constructor may already have set it through setButtonDrawable.
    protected Drawable mButtonDrawable;

    public QkCompoundButton(Context context) {
        this(context, null);
    }

    // The check box style makes the button clickable and focusable, as a CheckBox is.
    public QkCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.checkboxStyle);
    }

    public QkCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        this.mButtonDrawable = drawable;
    }
}
