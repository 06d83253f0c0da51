/*
 * Shows a vertical strip of letter rows, built by splitting a newline-separated string into one
 * centered TextView per entry, and lets the user drag along it to pick one. onLayout takes the
 * first row's height and center as the geometry used in two places: onTouchEvent turns a touch Y
 * into a clamped row index with it, and updateCirclePosition places a filled circle with it, which
 * onDraw paints behind the chosen row. While dragging, each row change shows the letter in a small
 * dialog, notifies the listener and jumps the circle. On lift the choice is reported, the circle
 * slides there through Handler frames, and a delayed hide message closes the dialog.
 */
package com.dalrira.androidx.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrira.android.common.R;

public class QkDictionaryView extends LinearLayout {
    /**
     * Entries are split on newlines in initSpannableString, which gives 27 rows here: A to Z, then
     * #.
     */
    private static final String DICTIONARY_STR = "A\nB\nC\nD\nE\nF\nG\nH\nI\nJ\nK\nL\nM\nN\nO\nP\nQ\nR\nS\nT\nU\nV\nW\nX\nY\nZ\n#";
    /**
     * Number of animation frames and the length of mYOffset; the frame loop in the handler stops
     * when the count reaches 19, the last index.
     */
    private static final int CIRCLE_SPLIT_TIMES = 20;
    /**
     * Minimum time in milliseconds since the latest showDialog before a hide message may dismiss
     * the dialog; also the delay used when posting that hide.
     */
    private static final long DIALOG_DURATION = 1500L;
    private static final int MESSAGE_ANIM = 0;
    private static final int MESSAGE_HIDE = 1;
    private DictionaryListener mListener;
    private Handler mAnimHandler;
    private String[] mDictionary;
    private int mDictionaryLength;
    /**
     * Time of the latest showDialog call; the hide handler compares against it so that a hide
     * queued before a newer show leaves the newer letter up.
     */
    private long mLastShowTime;
    private int mLineSpaceExtra;
    /**
     * Height in pixels of one row, taken from the first child in onLayout; touch Y divided by it
     * gives the row index.
     */
    private float mUnitTouchArea;
    private float mLastMoveY;
    /**
     * Circle top for row 0: the first row's vertical center minus the radius.
     */
    private float mTextTopPadding;
    private int mCircleRadius;
    /**
     * Set by the first onLayout; until then touches go to the default LinearLayout handling.
     */
    private boolean mIsInited;
    /**
     * Index of the chosen row; it starts at 0, so the first layout puts the circle on row 0.
     */
    private int mLastChoiceIndex;
    private Dialog mDialog;
    private TextView mDialogTextView;
    private Paint mCirclePaint;
    /**
     * Circle bounds drawn in onDraw; null until a layout sees a first child with nonzero width.
     */
    private RectF mCurPos;
    /**
     * Circle top and bottom at the start of an animation; each frame adds an offset to these.
     */
    private RectF mLastPos;
    public float[] mYOffset;
    /**
     * Frame counter, reset to 0 each time an animation starts.
     */
    private int mAnimCount;
    /**
     * True when no frame loop is running, or when the running loop should end at its next frame.
     */
    private boolean mIsOver;

    public QkDictionaryView(final Context context) {
        this(context, null);
    }

    public QkDictionaryView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QkDictionaryView);
        // Default spacing is 1.8 dp, split half above and half below each row's text.
        this.mLineSpaceExtra = typedArray.getDimensionPixelOffset(R.styleable.QkDictionaryView_lineSpacingExtra, dp2px(this.getContext(), 1.8f));
        typedArray.recycle();
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundColor(255);
        // The rows read mLineSpaceExtra for their padding, so the attribute must be read first.
        this.initSpannableString(DICTIONARY_STR);
        this.initDialog();
        this.initCircleBkg();
    }

    // Precomputes eased vertical offsets for each step of the circle animation.
    private void calcAnimFraction(final float distance) {
        final double startSin = Math.sin(Math.PI / 4);
        final double sinRange = Math.sin(Math.PI / 2) - startSin;
        if (this.mYOffset == null) {
            this.mYOffset = new float[CIRCLE_SPLIT_TIMES];
        }
        for (int i = 0; i != CIRCLE_SPLIT_TIMES; ++i) {
            // The angle runs from 47.25 to 90 degrees, so the last offset equals distance and steps
            // shrink toward the end. For distance = 100, step 0 is about 9.3 and step 19 is 100.
            this.mYOffset[i] = (float)((Math.sin((45.0 + (i + 1) * 2.25) * Math.PI / 180.0) - startSin) / sinRange * distance);
        }
    }

    /**
     * Rounds to the nearest pixel: 1.8 dp at density 2.0 gives 3.6 + 0.5 = 4.1, cast to 4.
     */
    private int dp2px(final Context context, final float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initCircleBkg() {
        this.mIsOver = true;
        (this.mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setColor(-2565928);
        this.mCircleRadius = this.dp2px(this.getContext(), 8.0f);
        // The Handler is bound to the looper of the thread that constructs the view; animation
        // frames, the delayed animation start and dialog hides all run there.
        this.mAnimHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message message) {
                switch (message.what) {
                    default: {
                        return true;
                    }
                    case MESSAGE_ANIM: {
                        // Each frame schedules the next one 16 ms later until the count reaches
                        // 19; a stop request or the last frame leaves the circle at the offset for
                        // the current count and ends the loop.
                        if (!mIsOver && ++mAnimCount < 19) {
                            mAnimHandler.sendEmptyMessageDelayed(MESSAGE_ANIM, 16L);
                        }
                        else {
                            mIsOver = true;
                        }
                        mCurPos.top = mLastPos.top + mYOffset[mAnimCount];
                        mCurPos.bottom = mLastPos.bottom + mYOffset[mAnimCount];
                        invalidate();
                        return true;
                    }
                    case MESSAGE_HIDE: {
                        // Example: a hide posted at time t fires at t + 1500; if showDialog ran
                        // again at t + 500, only 1000 ms have passed, so the dialog stays until
                        // the hide posted with that later show.
                        if (System.currentTimeMillis() - mLastShowTime >= DIALOG_DURATION) {
                            mDialog.dismiss();
                        }
                        return true;
                    }
                }
            }
        });
    }

    private void initDialog() {
        this.mDialogTextView = new TextView(this.getContext());
        final int size = this.dp2px(this.getContext(), 60.0f);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size, size);
        this.mDialogTextView.setLayoutParams(layoutParams);
        this.mDialogTextView.setBackground(this.getResources().getDrawable(R.drawable.qkwidget_dictionary_toast));
        this.mDialogTextView.setTextColor(Color.WHITE);
        this.mDialogTextView.setTextSize(28.0f);
        this.mDialogTextView.setGravity(Gravity.CENTER);
        (this.mDialog = new Dialog(this.getContext(), R.style.qkwidget_Dictionary_Dialog)).setCancelable(false);
        this.mDialog.setCanceledOnTouchOutside(false);
        final WindowManager.LayoutParams attributes = this.mDialog.getWindow().getAttributes();
        attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        attributes.flags = 24;
        attributes.width = size;
        attributes.height = size;
        attributes.windowAnimations = R.style.qkwidget_Dictionary_DialogAnim;
        this.mDialog.getWindow().setAttributes(attributes);
        this.mDialog.setContentView(this.mDialogTextView, layoutParams);
    }

    private void initSpannableString(final String text) {
        // Java's split drops trailing empty entries, and an empty string yields one empty row, so
        // mDictionaryLength matches the rows added below.
        this.mDictionary = text.split("\n");
        this.mDictionaryLength = this.mDictionary.length;
        // Old rows are removed so setText replaces the list rather than appending to it.
        this.removeAllViews();
        for (int i = 0; i != this.mDictionary.length; ++i) {
            final TextView textView = new TextView(this.getContext());
            textView.setTextColor(-16745729);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
            textView.setText(this.mDictionary[i]);
            // The spacing is applied only here, so a value from setLineSpaceExtra shows after the
            // next setText.
            textView.setPadding(0, this.mLineSpaceExtra / 2, 0, this.mLineSpaceExtra / 2);
            textView.setGravity(Gravity.CENTER);
            textView.setOnTouchListener(null);
            this.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void showDialog(final String text) {
        this.mLastShowTime = System.currentTimeMillis();
        this.mDialogTextView.setText(text);
        this.mDialog.show();
    }

    private void updateCirclePosition(final boolean animate) {
        // Target circle top for the chosen row. Example: row height 30, row-0 center 20, radius
        // 16: index 3 gives 3 * 30 + 4 = 94.
        final float top = this.mLastChoiceIndex * this.mUnitTouchArea + this.mTextTopPadding;
        // Already in place: no animation and no redraw.
        if (top == this.mCurPos.top) {
            return;
        }
        if (animate) {
            // Marks any running loop to stop and drops its queued frame before the new animation
            // is scheduled.
            this.mIsOver = true;
            this.mAnimHandler.removeMessages(MESSAGE_ANIM);
            // After 50 ms the start is copied from where the circle is now, possibly partway
            // through an earlier slide, and offsets are computed for the remaining distance.
            this.mAnimHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLastPos == null) {
                        mLastPos = new RectF();
                    }
                    mLastPos.top = mCurPos.top;
                    mLastPos.bottom = mCurPos.bottom;
                    calcAnimFraction(top - mCurPos.top);
                    // The first frame is sent only when no loop is running; it is handled after
                    // this runnable returns, so it sees a count of 0 and mIsOver false. Otherwise
                    // the running loop continues with the reset count and new offsets.
                    if (mIsOver) {
                        mAnimHandler.sendEmptyMessage(MESSAGE_ANIM);
                    }
                    mAnimCount = 0;
                    mIsOver = false;
                }
            }, 50L);
        }
        else {
            // Keeps the circle's height and moves it at once.
            final float height = this.mCurPos.bottom - this.mCurPos.top;
            this.mCurPos.top = top;
            this.mCurPos.bottom = top + height;
            this.invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mIsOver = true;
        // Drops queued frames, the delayed animation start and any pending hide, and closes the
        // letter dialog that hide would have closed.
        this.mAnimHandler.removeCallbacksAndMessages(null);
        this.mDialog.dismiss();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.mCurPos != null) {
            // View.draw runs onDraw before dispatchDraw, so the circle lies under the row texts.
            canvas.drawOval(this.mCurPos, this.mCirclePaint);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The circle rectangle is built once, after the first child has a nonzero width; row height
        // and row-0 circle top are taken on every layout, so rows rebuilt by setText count.
        final View child = this.getChildAt(0);
        if (child != null && child.getWidth() > 0) {
            this.mUnitTouchArea = child.getHeight();
            final float centerX = child.getX() + child.getWidth() / 2;
            final float centerY = child.getY() + child.getHeight() / 2;
            if (this.mCurPos == null) {
                this.mCurPos = new RectF(centerX - this.mCircleRadius, centerY - this.mCircleRadius, centerX + this.mCircleRadius, centerY + this.mCircleRadius);
            }
            this.mTextTopPadding = centerY - this.mCircleRadius;
            this.updateCirclePosition(false);
        }
        this.mIsInited = true;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Widens the view when the content area is narrower than the circle: radius 16 px, padding
        // 4 and 4, measured width 20 gives content 12 < 32, so the width becomes 40.
        this.setMeasuredDimension(((this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight() < this.mCircleRadius * 2) ? (this.mCircleRadius * 2 + this.getPaddingLeft() + this.getPaddingRight()) : this.getMeasuredWidth()), this.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (!this.mIsInited) {
            return super.onTouchEvent(motionEvent);
        }
        // Rows are centered, so they start at the first row's top, not at the padding.
        float y = motionEvent.getY() - this.getChildAt(0).getTop();
        if (y < 0.0f) {
            y = 0.0f;
        }
        // Example: row height 30 and y 95 give row 3; any Y past the last row is clamped to it.
        int index = (int)(y / this.mUnitTouchArea);
        if (index > this.mDictionaryLength - 1) {
            index = this.mDictionaryLength - 1;
        }
        switch (motionEvent.getAction()) {
            // Down only records Y; no row is chosen until the finger moves or lifts.
            case MotionEvent.ACTION_DOWN: {
                this.mLastMoveY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Needs more than 1.5 px of movement since the previous event and a different row,
                // so jitter does not re-fire the dialog and listener.
                if (Math.abs(this.mLastMoveY - y) > 1.5f && this.mLastChoiceIndex != index) {
                    this.mLastChoiceIndex = index;
                    this.showDialog(this.mDictionary[this.mLastChoiceIndex]);
                    if (this.mListener != null) {
                        this.mListener.onItemChanged(this.mDictionary[this.mLastChoiceIndex], this.mLastChoiceIndex);
                    }
                    this.updateCirclePosition(false);
                }
                // Updated on every move, so the 1.5 px test compares consecutive events.
                this.mLastMoveY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (this.mLastChoiceIndex != index) {
                    this.mLastChoiceIndex = index;
                }
                // Shows and reports the row under the finger even if it equals the current choice,
                // then posts the hide for 1500 ms later.
                this.showDialog(this.mDictionary[index]);
                this.mAnimHandler.sendEmptyMessageDelayed(MESSAGE_HIDE, DIALOG_DURATION);
                if (this.mListener != null) {
                    this.mListener.onItemSelected(this.mDictionary[this.mLastChoiceIndex], this.mLastChoiceIndex);
                }
                this.updateCirclePosition(true);
                break;
            }
            // On cancel (action 3), the letter shown during the move is still hidden in 1500 ms.
            case MotionEvent.ACTION_CANCEL: {
                this.mAnimHandler.sendEmptyMessageDelayed(MESSAGE_HIDE, DIALOG_DURATION);
                break;
            }
        }
        // Every event after the first layout is consumed, so the rest of the drag keeps arriving
        // here.
        return true;
    }

    public void setDictionaryListener(final DictionaryListener listener) {
        this.mListener = listener;
    }

    public void setLineSpaceExtra(final int lineSpaceExtra) {
        this.mLineSpaceExtra = lineSpaceExtra;
    }

    /**
     * Rebuilds the rows; the next layout re-reads the row height and the row-0 circle top, while
     * mLastChoiceIndex keeps its value.
     */
    public void setText(final CharSequence charSequence) {
        this.initSpannableString(charSequence.toString());
    }

    /**
     * onItemChanged fires during a drag when the row changes, and onItemSelected fires on lift;
     * both are called from inside onTouchEvent.
     */
    public interface DictionaryListener
    {
        void onItemChanged(final String letter, final int index);

        void onItemSelected(final String letter, final int index);
    }
}
