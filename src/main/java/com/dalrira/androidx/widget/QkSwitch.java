/*
 * Switch-style compound button drawn by a SwitchDrawable that is built and installed at
 * construction, with focus turned on and a software layer. Touches are handled here only while the
 * view is enabled, clickable and focusable. Down and move events record the latest two x positions
 * in curDx and lastDx, and the up event toggles the checked state by the sign of their difference.
 * setEnabled, setClickable and setFocusable all write the shared isEnable flag and push it to the
 * drawable, so whichever ran last decides the drawable's enabled look.
 */
package com.dalrira.androidx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalrira.androidx.widget.drawable.SwitchDrawable;

public class QkSwitch extends QkCompoundButton {
     boolean isMove;
     /**
      * X positions of the two most recent touch samples; their difference on ACTION_UP picks
      * whether to toggle.
      */
     float curDx;

     float lastDx;
     /**
      * Last value passed to setEnabled, setClickable or setFocusable, forwarded to the drawable by
      * updateDrawable.
      */
     private boolean isEnable;

	public QkSwitch(Context context) {
		super(context);
		lastDx = 0.0f;
		curDx = 0.0f;
		isEnable = true;
		init(context, null, 0, 0);
	}

	public QkSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		lastDx = 0.0f;
		curDx = 0.0f;
		isEnable = true;
		init(context, attrs, 0, 0);
	}

	public QkSwitch(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		lastDx = 0.0f;
		curDx = 0.0f;
		isEnable = true;
		init(context, attrs, defStyleAttr, 0);

	}

	public QkSwitch(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		lastDx = 0.0f;
		curDx = 0.0f;
		isEnable = true;
		init(context, attrs, defStyleAttr, defStyleRes);
	}

	private void applyStyle(Context context,
			AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Unlike getButtonDrawable, this build passes the view itself to the drawable. Animation
		// is off only while setButtonDrawable installs it, so later check changes animate.
		SwitchDrawable switchDrawable = new SwitchDrawable(context,
				this);
		switchDrawable.setSuppressed(isInEditMode());
		switchDrawable.setAnimationEnabled(false);
		setButtonDrawable(switchDrawable);
		switchDrawable.setAnimationEnabled(true);
	}

	private void init(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		applyStyle(context, attrs, defStyleAttr, defStyleRes);
		setFocusable(true);
		// Layer type 1 is the platform's software layer type; the setFocusable(true) call above
		// also sets isEnable and enables the drawable.
		setLayerType(1, null);
	}

	/**
	 * Installs a brand-new SwitchDrawable, so images set earlier through the setters below stay on
	 * the replaced drawable.
	 */
	public void applyStyle(int styleResId) {
		applyStyle(getContext(), null, 0, styleResId);
	}

	public void setCheckedImmediately(boolean checked) {
		// Animation is off only around setChecked, so the new state shows at once; another
		// drawable type just gets a plain setChecked.
		if ((this.mButtonDrawable instanceof SwitchDrawable)) {
			SwitchDrawable switchDrawable = (SwitchDrawable) this.mButtonDrawable;
			switchDrawable.setAnimationEnabled(false);
			setChecked(checked);
			switchDrawable.setAnimationEnabled(true);
		} else {
			setChecked(checked);
		}
	}

	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
		this.isEnable = clickable;
		updateDrawable(this.isEnable);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.isEnable = enabled;
		updateDrawable(this.isEnable);
	}

	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		this.isEnable = focusable;
		updateDrawable(this.isEnable);
	}

	public void setSelectedDrawable(int resId) {
		getButtonDrawable().setSelectedResource(resId);
	}

	public void setSelectedDrawable(Bitmap bitmap) {
		getButtonDrawable().setSelectedBitmap(bitmap);
	}

	public void setUnSelectedDrawable(int resId) {
		getButtonDrawable().setUnselectedResource(resId);
	}

	public void setUnSelectedDrawable(Bitmap bitmap) {
		getButtonDrawable().setUnselectedBitmap(bitmap);
	}

	public void updateDrawable(boolean enabled) {
		if ((this.mButtonDrawable instanceof SwitchDrawable)) {
			SwitchDrawable switchDrawable = (SwitchDrawable) this.mButtonDrawable;
			switchDrawable.setEnabled(enabled);
		}
	}

	public SwitchDrawable getButtonDrawable() {
		if ((this.mButtonDrawable instanceof SwitchDrawable))
			return (SwitchDrawable) this.mButtonDrawable;
		// The fallback drawable is built without a reference to this view, unlike the one from
		// applyStyle.
		SwitchDrawable switchDrawable = new SwitchDrawable(getContext());
		switchDrawable.setSuppressed(isInEditMode());
		switchDrawable.setAnimationEnabled(false);
		setButtonDrawable(switchDrawable);
		switchDrawable.setAnimationEnabled(true);
		return (SwitchDrawable) this.mButtonDrawable;
	}

	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-sent on every layout pass so the drawable follows any change in layout direction.
		if ((this.mButtonDrawable != null)
				&& ((this.mButtonDrawable instanceof SwitchDrawable)))
			((SwitchDrawable) this.mButtonDrawable)
					.setDirection(getLayoutDirection());
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Events are consumed here only when all three flags hold, and then the base class never
		// sees them; otherwise the base class handles them as usual.
		if ((isEnabled()) && (isClickable()) && (isFocusable()))
			handled = true;
		if (!handled)
			return super.onTouchEvent(event);

		switch (event.getAction()) {
		// Cancel and other actions change nothing and keep the recorded positions until the next
		// down.
		default:
			break;
		case MotionEvent.ACTION_DOWN:
			lastDx = event.getX();
			curDx = lastDx;
			isMove = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move shifts the window, so on ACTION_UP the difference covers only the last
			// move step, not the whole drag. For example, down at 10 and moves to 30 then 25 give
			// -5, which unchecks a checked switch and leaves an unchecked one alone.
			this.lastDx = this.curDx;
			this.curDx = event.getX();
			this.isMove = true;
			break;
		case MotionEvent.ACTION_UP:
			// a tap toggles; a swipe toggles only toward the swiped side
			float moveX = this.curDx - this.lastDx;
			if (moveX == 0.0f)
				toggle();
			else if (moveX < 0.0f && isChecked()) {
				toggle();
			} else if (moveX > 0.0f && !isChecked()) {
				toggle();
			}
			isMove = false;
		}
		return handled;
	}
}
