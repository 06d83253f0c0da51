package com.dalrira.androidx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalrira.androidx.widget.drawable.SwitchDrawable;

public class QkSwitch extends QkCompoundButton {
     /**
      * lastDx and curDx hold the x positions of the two most recent touch events of the current
      * gesture.
      */
     boolean isMove;
     float curDx;

     float lastDx;
     /**
      * Mirrors whichever of setClickable, setEnabled or setFocusable ran last.
      */
     private boolean isEnble;

	public QkSwitch(Context paramContext) {
		super(paramContext);
		lastDx = 0.0f;
		curDx = 0.0f;
		isEnble = true;
		init(paramContext, null, 0, 0);
	}

	public QkSwitch(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		lastDx = 0.0f;
		curDx = 0.0f;
		isEnble = true;
		init(paramContext, paramAttributeSet, 0, 0);
	}

	public QkSwitch(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		lastDx = 0.0f;
		curDx = 0.0f;
		isEnble = true;
		init(paramContext, paramAttributeSet, paramInt, 0);

	}

	public QkSwitch(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt1, int paramInt2) {
		super(paramContext, paramAttributeSet, paramInt1);
		lastDx = 0.0f;
		curDx = 0.0f;
		isEnble = true;
		init(paramContext, paramAttributeSet, paramInt1, paramInt2);
	}

	private void applyStyle(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
		SwitchDrawable localSwitchDrawable = new SwitchDrawable(paramContext,
				this);
		localSwitchDrawable.setSuppressed(isInEditMode());
		localSwitchDrawable.setAnimationEnabled(false);
		setButtonDrawable(localSwitchDrawable);
		localSwitchDrawable.setAnimationEnabled(true);
	}

	private void init(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt1, int paramInt2) {
		applyStyle(paramContext, paramAttributeSet, paramInt1, paramInt2);
		// This calls the override below, so the drawable is also marked enabled here.
		setFocusable(true);
		// 1 is View.LAYER_TYPE_SOFTWARE, so this view is drawn in software.
		setLayerType(1, null);
	}

	/**
	 * Builds and installs a new SwitchDrawable, dropping bitmaps set through the
	 * setSelectedDrawable and setUnSelectedDrawable overloads; the argument is passed on but not
	 * read.
	 */
	public void applyStyle(int paramInt) {
		applyStyle(getContext(), null, 0, paramInt);
	}

	public void setCheckedImmediately(boolean isCheck) {
		if ((this.mButtonDrawable instanceof SwitchDrawable)) {
			SwitchDrawable localSwitchDrawable = (SwitchDrawable) this.mButtonDrawable;
			localSwitchDrawable.setAnimationEnabled(false);
			setChecked(isCheck);
			localSwitchDrawable.setAnimationEnabled(true);
		} else {
			setChecked(isCheck);
		}
	}

	/**
	 * The drawable shows the latest of the three setter calls, not their combination; for example,
	 * setEnabled(true) after setClickable(false) marks it enabled.
	 */
	public void setClickable(boolean paramBoolean) {
		super.setClickable(paramBoolean);
		this.isEnble = paramBoolean;
		updataDrable(this.isEnble);
	}

	public void setEnabled(boolean paramBoolean) {
		super.setEnabled(paramBoolean);
		this.isEnble = paramBoolean;
		updataDrable(this.isEnble);
	}

	public void setFocusable(boolean paramBoolean) {
		super.setFocusable(paramBoolean);
		this.isEnble = paramBoolean;
		updataDrable(this.isEnble);
	}

	public void setSelectedDrawable(int paramInt) {
		getButtonDrawable().setSelectedResource(paramInt);
	}

	public void setSelectedDrawable(Bitmap paramBitmap) {
		getButtonDrawable().setSelectedBitmap(paramBitmap);
	}

	public void setUnSelectedDrawable(int paramInt) {
		getButtonDrawable().setUnselectedResource(paramInt);
	}

	public void setUnSelectedDrawable(Bitmap paramBitmap) {
		getButtonDrawable().setUnselectedBitmap(paramBitmap);
	}

	public void updataDrable(boolean isEn) {
		if ((this.mButtonDrawable instanceof SwitchDrawable)) {
			SwitchDrawable localSwitchDrawable = (SwitchDrawable) this.mButtonDrawable;
			localSwitchDrawable.setEnabled(isEn);
		}
	}

	public SwitchDrawable getButtonDrawable() {
		if ((this.mButtonDrawable instanceof SwitchDrawable))
			return (SwitchDrawable) this.mButtonDrawable;
		// Unlike applyStyle, this uses the one-argument constructor, without the view.
		SwitchDrawable localSwitchDrawable = new SwitchDrawable(getContext());
		localSwitchDrawable.setSuppressed(isInEditMode());
		localSwitchDrawable.setAnimationEnabled(false);
		setButtonDrawable(localSwitchDrawable);
		localSwitchDrawable.setAnimationEnabled(true);
		return (SwitchDrawable) this.mButtonDrawable;
	}

	protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
		// Passes the resolved layout direction on each layout so the drawable can follow
		// right-to-left layouts.
		if ((this.mButtonDrawable != null)
				&& ((this.mButtonDrawable instanceof SwitchDrawable)))
			((SwitchDrawable) this.mButtonDrawable)
					.setDirection(getLayoutDirection());
	}

	/**
	 * Touches are handled here only while enabled, clickable and focusable are all true; the event
	 * is then consumed, so the superclass click handling does not run.
	 */
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		boolean bool = false;
		if ((isEnabled()) && (isClickable()) && (isFocusable()))
			bool = true;
		if (!bool)
			return super.onTouchEvent(paramMotionEvent);

		switch (paramMotionEvent.getAction()) {
		default:
			break;
		case MotionEvent.ACTION_DOWN:
			lastDx = paramMotionEvent.getX();
			curDx = lastDx;
			isMove = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the last step is kept. For example, a press at 10 followed by moves to 40 and
			// 38 gives 38 - 40 = -2 at release, which counts as a left swipe.
			this.lastDx = this.curDx;
			this.curDx = paramMotionEvent.getX();
			this.isMove = true;
			break;
		case MotionEvent.ACTION_UP:
			// a tap toggles; a swipe toggles only toward the swiped side
			float move_x = this.curDx - this.lastDx;
			// A release whose last step is zero, including a press with no move, always toggles.
			// ACTION_CANCEL falls to default and never toggles.
			if (move_x == 0.0f)
				toggle();
			else if (move_x < 0.0f && isChecked()) {
				toggle();
			} else if (move_x > 0.0f && !isChecked()) {
				toggle();
			}
			isMove = false;
		}
		return bool;
	}
}
