/*
 * Radio button whose indicator is a RadioCheckDrawable built and installed by init, which every
 * constructor calls. getButtonDrawable and the image setters install a fresh RadioCheckDrawable if
 * the inherited drawable has been swapped for another type. setCheckedImmediately changes the
 * state with no animation, and toggle can only check the button, never uncheck it.
 */
package com.dalrira.androidx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.dalrira.androidx.widget.drawable.RadioCheckDrawable;

public class QkRadioButton extends QkCompoundButton {
	public QkRadioButton(Context context) {
		super(context);
		init(context, null, 0, 0);
	}

	public QkRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0, 0);
	}

	public QkRadioButton(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr, 0);

	}

	public QkRadioButton(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr, defStyleRes);
	}

	private void applyStyle(Context context,
			AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Suppression follows isInEditMode(). Animation is off only while setButtonDrawable
		// installs the drawable, then switched back on so later check changes animate.
		RadioCheckDrawable radioDrawable = new RadioCheckDrawable(
				context);
		radioDrawable.setSuppressed(isInEditMode());
		radioDrawable.setAnimationEnabled(false);
		setButtonDrawable(radioDrawable);
		radioDrawable.setAnimationEnabled(true);
	}

	private void init(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		applyStyle(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setCheckedImmediately(boolean checked) {
		// Turning animation off around setChecked makes the new state show at once; any other
		// drawable type just gets a plain setChecked.
		if ((this.mButtonDrawable instanceof RadioCheckDrawable)) {
			RadioCheckDrawable radioDrawable = (RadioCheckDrawable) this.mButtonDrawable;
			radioDrawable.setAnimationEnabled(false);
			setChecked(checked);
			radioDrawable.setAnimationEnabled(true);
		} else {
			setChecked(checked);
		}
	}

	public void setSelectedDrawable(int resId) {
		getButtonDrawable().setBitmapResource(resId);
	}

	public void setSelectedDrawable(Bitmap bitmap) {
		getButtonDrawable().setBitmap(bitmap);
	}

	public RadioCheckDrawable getButtonDrawable() {
		// Falls back to building and installing a fresh RadioCheckDrawable, so the image setters
		// above always work on a RadioCheckDrawable.
		if ((this.mButtonDrawable instanceof RadioCheckDrawable))
			return (RadioCheckDrawable) this.mButtonDrawable;
		RadioCheckDrawable radioDrawable = new RadioCheckDrawable(
				getContext());
		radioDrawable.setSuppressed(isInEditMode());
		radioDrawable.setAnimationEnabled(false);
		setButtonDrawable(radioDrawable);
		radioDrawable.setAnimationEnabled(true);
		return (RadioCheckDrawable) this.mButtonDrawable;
	}

	public void toggle() {
		// Only an unchecked button toggles, so tapping a checked button leaves it checked;
		// unchecking is left to setChecked.
		if (!isChecked())
			super.toggle();
	}
}
