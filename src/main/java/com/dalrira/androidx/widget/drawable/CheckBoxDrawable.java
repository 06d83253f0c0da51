/*
 * Draws a check box indicator as one of three bitmaps, loaded from resources at construction and
 * centred in a 26dp square. The checked state gets its own bitmap, and the unchecked state shows a
 * plain or an icon form chosen by setVariant. The checked state comes only from the view's
 * drawable state through onStateChange, and each draw first hands the drawable's rectangles to an
 * optional DrawCallback. A frame loop of 16 ms steps is begun by start and ended by stop or by
 * reaching full progress. It advances progress over the configured duration and invalidates on
 * each step.
 */
package com.dalrira.androidx.widget.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.SystemClock;

import com.dalrira.android.common.R;

public class CheckBoxDrawable extends Drawable implements Animatable {
	private RectF bounds;
   private DrawCallback drawCallback;
   private int duration;
	private RectF destRect;
	private Paint paint;
	private int variant;
	private ColorStateList tint;
	private Bitmap uncheckedBitmap;
	private Bitmap uncheckedIconBitmap;
	private Bitmap checkedBitmap;
	private boolean checked;
	private int accentColor;
	private boolean enabled;
    private int intrinsicWidth;
    private int intrinsicHeight;
    private boolean running;
    
    private long startTime;
    private float progress;
    private Context context;
    /**
     * Posted through scheduleSelf for each animation frame; stop removes the same instance.
     */
    private final Runnable frameRunnable;

	public CheckBoxDrawable(Context context) {
		running =false;
		frameRunnable = new Runnable() {
			public void run() {
				advanceAnimation();
			}
		};
		this.checked = false;
		this.enabled = true;
		// Converted once to pixels and used for both intrinsic width and height.
		int size = DensityUtils.dpToPx(context, 26.0F);
		setIntrinsicWidth(size);
		setIntrinsicHeight(size);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		bounds = new RectF();
		destRect = new RectF();
		checkedBitmap = loadBitmap(context, R.drawable.qk_checkbox_checked);
		uncheckedBitmap = loadBitmap(context, R.drawable.qk_checkbox_unchecked);
		uncheckedIconBitmap = loadBitmap(context,
				R.drawable.qk_checkbox_unchecked_for_icon);
		// center the bitmap inside the intrinsic bounds
		int left = (intrinsicWidth - checkedBitmap.getWidth()) >> 1;
		int top = (intrinsicHeight - checkedBitmap.getHeight()) >> 1;
		// Both rectangles start equal. For example, a 78 px square and a 60 px bitmap give left 9
		// and right 69. The >>1 rounds odd remainders down, and a bitmap wider than the square
		// yields a negative offset.
		destRect.set(left, top, left + checkedBitmap.getWidth(),
				top + checkedBitmap.getHeight());
		bounds.set(left, top, left + checkedBitmap.getWidth(),
				top + checkedBitmap.getHeight());
	}

	private void drawChecked(Canvas canvas) {
		canvas.drawBitmap(checkedBitmap, null, destRect, paint);
	}

	private void drawUnchecked(Canvas canvas) {
		// Variant 1 selects the icon form of the unchecked image; any other value uses the plain
		// one.
		if (variant == 1) 
			canvas.drawBitmap(uncheckedIconBitmap, null, destRect, paint);
		else
			canvas.drawBitmap(uncheckedBitmap, null, destRect, paint);
	}

	public void setIntrinsicHeight(int height) {
		intrinsicHeight = height;
	}

	public void draw(Canvas canvas) {
		if (this.drawCallback != null) {
			// The callback gets the drawable's own rectangle objects, so any change it makes to
			// destRect moves the bitmap drawn just after.
			this.drawCallback.onDraw(this, this.bounds, this.destRect);
		}
		drawCurrent(canvas);
	}

	public void setVariant(int variant) {
		this.variant = variant;
	}

	public void setTintColor(int color) {
		tint = ColorStateList.valueOf(color);
	}

	public void setAccentColor(int color) {
		accentColor = color;
	}

	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}

	public int getIntrinsicWidth() {
		return intrinsicWidth;
	}

	/**
	 * Reports the full 26dp square as the minimum size as well.
	 */
	public int getMinimumHeight() {
		return intrinsicHeight;
	}

	public int getMinimumWidth() {
		return intrinsicWidth;
	}

	public void setIntrinsicWidth(int width) {
		intrinsicWidth = width;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Returning true makes the framework pass drawable-state changes to onStateChange, the only
	 * place checked is updated.
	 */
	public boolean isStateful() {
		return true;
	}

	protected boolean onStateChange(int[] stateSet) {
		boolean isChecked = StateUtils.hasState(stateSet,
				android.R.attr.state_checked);
		// Only a change in the checked state redraws and returns true; other states such as
		// pressed or enabled are ignored.
		if (checked != isChecked) {
			checked = isChecked;
			invalidateSelf();
			return true;
		}
		return false;
	}

	protected void onBoundsChange(Rect bounds) {
	}

	/**
	 * Every scheduled frame, whether from start or from advanceAnimation, marks the animation as
	 * running.
	 */
	public void scheduleSelf(Runnable what, long when) {
		running = true;
		super.scheduleSelf(what, when);
	}

	public void setAlpha(int alpha) {
		// Alpha and colour filter go on the single paint used for all three bitmaps.
		paint.setAlpha(alpha);
	}

	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	public void start() {
		// The first frame is posted 16 ms ahead, and advanceAnimation repeats the cycle after
		// that.
		resetAnimation();
		scheduleSelf(frameRunnable, SystemClock.uptimeMillis() + 16L);
		invalidateSelf();
	}

	public void stop() {
		running = false;
		unscheduleSelf(frameRunnable);
		invalidateSelf();
	}

	private Bitmap loadBitmap(Context context, int resId) {
		Drawable drawable = context.getDrawable(resId);
		// Bitmap resources are used as they are and vectors are rasterised; any other drawable
		// type gives null.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof VectorDrawable) {
			return vectorToBitmap((VectorDrawable) drawable);
		} else {
			return null;
		}
	}

	private void resetAnimation() {
		startTime = SystemClock.uptimeMillis();
		progress = 0;
	}

	private void advanceAnimation() {
		long elapsedTime = SystemClock.uptimeMillis() - startTime;

		// Elapsed time over duration, capped at 1. With duration 200, 100 ms gives 0.5 and 250 ms
		// gives 1, which ends the loop.
		progress = Math.min(1, elapsedTime / (float) duration);

		if (progress == 1) {
			running = false;
		}

		// Rescheduling only while running means reaching progress 1 stops further frames after
		// this invalidate.
		if (isRunning()) {
			scheduleSelf(frameRunnable, SystemClock.uptimeMillis() + 16);
		}

		invalidateSelf();
	}

	private Bitmap vectorToBitmap(VectorDrawable drawable) {
		// Rendered at the vector's intrinsic pixel size in ARGB_8888 so transparency is kept.
		Bitmap result = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.save();
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		canvas.restore();
		return result;
	}

	private void drawCurrent(Canvas canvas) {
		if (checked)
			drawChecked(canvas);
		else
			drawUnchecked(canvas);
	}
	
	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

  public void setPaddingValue(int padding){
  
  }
  
  public void setStrokeWidth(int strokeWidth){
	  
  }
  
  public void setTint(ColorStateList colorStateList){
	  tint = colorStateList;
  }
  
  public void setRadius(int radius){
	  
  }
  
  public void setDuration(int duration){
	this.duration = duration;
  }
  
  public void setDrawCallback(DrawCallback drawCallback){
	this.drawCallback = drawCallback;
  }
  
  public void setAnimated(boolean isAnimated){
	  
  }
  
  public void setCheckedBitmap(Bitmap checkedBitmap) {
	  if (checkedBitmap == null) {
		  return;
	  }

	  // The new image is taken only while the drawable is checked; a null bitmap or an unchecked
	  // state leaves the old one in place.
	  if (checked) {
		  this.checkedBitmap = checkedBitmap;
		  invalidateSelf();
	  } else {
		  return;
	  }
  }
  
  /**
   * Called from draw before each bitmap is drawn, with the drawable, its bounds rectangle and the
   * destination rectangle.
   */
  public static abstract interface DrawCallback{
    public abstract void onDraw(Drawable drawable, RectF boundRectF, 
      RectF checkRectF);
  }
}
