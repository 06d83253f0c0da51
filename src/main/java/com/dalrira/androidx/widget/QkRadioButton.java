package com.dalrira.androidx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.dalrira.androidx.widget.drawable.RadioCheckDrawable;

/**
 * Radio button whose indicator is always a RadioCheckDrawable, installed by every constructor
 * through init.
 */
public class QkRadioButton extends QkCompoundButton {
	public QkRadioButton(Context paramContext) {
		super(paramContext);
		init(paramContext, null, 0, 0);
	}

	public QkRadioButton(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext, paramAttributeSet, 0, 0);
	}

	public QkRadioButton(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		init(paramContext, paramAttributeSet, paramInt, 0);

	}

	public QkRadioButton(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt1, int paramInt2) {
		super(paramContext, paramAttributeSet, paramInt1);
		init(paramContext, paramAttributeSet, paramInt1, paramInt2);
	}

	/**
	 * The attribute set and style arguments are accepted but not read; every instance gets the
	 * same default drawable.
	 */
	private void applyStyle(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
		RadioCheckDrawable localRadioCheckDrawable = new RadioCheckDrawable(
				paramContext);
		localRadioCheckDrawable.setSuppressed(isInEditMode());
		// Animation is off while the drawable is installed and turned back on afterwards, so a
		// state applied during installation is not animated.
		localRadioCheckDrawable.setAnimationEnabled(false);
		setButtonDrawable(localRadioCheckDrawable);
		localRadioCheckDrawable.setAnimationEnabled(true);
	}

	private void init(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt1, int paramInt2) {
		applyStyle(paramContext, paramAttributeSet, paramInt1, paramInt2);
	}

	/**
	 * Animation is suppressed around setChecked so the indicator changes without animating; with
	 * any other drawable this is a plain setChecked.
	 */
	public void setCheckedImmediately(boolean isCheck) {
		if ((this.mButtonDrawable instanceof RadioCheckDrawable)) {
			RadioCheckDrawable localRadioCheckDrawable = (RadioCheckDrawable) this.mButtonDrawable;
			localRadioCheckDrawable.setAnimationEnabled(false);
			setChecked(isCheck);
			localRadioCheckDrawable.setAnimationEnabled(true);
		} else {
			setChecked(isCheck);
		}
	}

	public void setSelectedDrawable(int paramInt) {
		getButtonDrawable().setBitmapResource(paramInt);
	}

	public void setSelectedDrawable(Bitmap paramBitmap) {
		getButtonDrawable().setBitmap(paramBitmap);
	}

	/**
	 * If a different drawable is installed, it is replaced by a new RadioCheckDrawable, so the
	 * setSelectedDrawable overloads always have a target.
	 */
	public RadioCheckDrawable getButtonDrawable() {
		if ((this.mButtonDrawable instanceof RadioCheckDrawable))
			return (RadioCheckDrawable) this.mButtonDrawable;
		RadioCheckDrawable localRadioCheckDrawable = new RadioCheckDrawable(
				getContext());
		localRadioCheckDrawable.setSuppressed(isInEditMode());
		localRadioCheckDrawable.setAnimationEnabled(false);
		setButtonDrawable(localRadioCheckDrawable);
		localRadioCheckDrawable.setAnimationEnabled(true);
		return (RadioCheckDrawable) this.mButtonDrawable;
	}

	/**
	 * Toggling only ever checks; clicking a checked radio button leaves it checked.
	 */
	public void toggle() {
		if (!isChecked())
			super.toggle();
	}
}
