/*
 * A horizontal slider view that maps a thumb position in the range 0 to 1 onto an integer value
 * between a minimum and a maximum. It draws a two-colour track, then either a white shadowed thumb
 * or a blue thumb with a bezier tail that stretches and collapses. Touch handling and the public
 * setters all funnel into the private setPosition. setPosition either hands the target to
 * ThumbMoveAnimator or applies it at once, then starts the radius and fill animators. The three
 * animators write shared fields (mThumbPosition, mThumbCurrentRadius, mThumbFillPercent,
 * mClickAnimProgress) that draw reads on every frame. onSizeChanged must run before drawing and
 * hit tests are meaningful, because it fills mDrawRect and the track boundaries.
 */
package com.dalrira.androidx.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dalrira.androidx.widget.drawable.DensityUtils;
import com.dalrira.androidx.widget.drawable.LineUtils;
import com.dalrira.androidx.widget.drawable.Point;

public class QkSlider extends View {

    /**
     * When mType equals BLUE, draw uses drawQuadType; any other value, including NORMAL (the
     * default since mType starts at 0), gets the white thumb.
     */
    public static final int BLUE = 1;

    public static final int NORMAL = 0;

    /**
     * Read only by the tap branch of onTouchEvent, to decide whether a tap glides or jumps to the
     * new spot.
     */
    public boolean mTravelAnimEnable = true;

    @SuppressWarnings("FieldCanBeLocal")
    private int oneDp;
    private int twoDp;
    private int threeDp;
    /**
     * Counts every draw call; drawQuadType changes tail parameters only once this exceeds 1, so
     * the first frame draws with the values set in init.
     */
    int drawCount;
    /**
     * While false and the thumb is unfocused, the next drawQuadType starts the radius animation
     * once and sets it; ThumbMoveAnimator clears it when travel ends.
     */
    boolean isMoveAnimRun = false;


    private int mTouchSlop;
    private Path mQuadPath;
    private int mType;

    private boolean mDiscreteMode = false;
    private int mThumbFocusRadius;
    private int mThumbRadius;
    private int mRadiusOffset;
    private int mThumbBorderSize;
    private int mTransformAnimationDuration;
    private int mTravelAnimationDuration;
    private ThumbStrokeAnimator mThumbStrokeAnimator;
    private ThumbRadiusAnimator mThumbRadiusAnimator;
    private ThumbMoveAnimator mThumbMoveAnimator;
    private Interpolator mInterpolator;
    private int mMaxValue = 100;
    private int mMinValue = 0;
    private int mStepValue = 1;
    private int mBlueColor;
    private int mGrayColor;
    private int mCircleColor;
    private boolean mIsDragging;

    private int mGravity = Gravity.CENTER;
    private OnSliderDragListener mOnSliderDragListener;
    private OnPositionChangeListener mOnPositionChangeListener;
    private RectF mDrawRect;

    /**
     * Fraction of mDrawRect's width measured from the start edge, which is the left edge or the
     * right edge in RTL.
     */
    private float mThumbPosition;
    /**
     * Radius actually drawn; the radius and move animators write it frame by frame.
     */
    private float mThumbCurrentRadius;
    /**
     * Driven toward 0 when the position is exactly 0 and toward 1 otherwise.
     */
    private float mThumbFillPercent;
    private Paint mPaint;
    private Paint mNormalPaint;
    private Paint mFramePaint;
    private float mTempValue;

    float curProgress;
    float lastProgress;
    /**
     * Progress from 0 to 1 that the tail setters multiply into their parameters; the radius
     * animator advances it, and ThumbMoveAnimator pins it to 1 during travel.
     */
    private float mClickAnimProgress;
    /**
     * Tail geometry: the fraction of the radius, the tip distance beyond the circle, the
     * control-point push, and the fraction along the tip-to-circle line used by
     * LineUtils.pointOnLine.
     */
    private float mColPInCirOffset;
    private float mEndColPToCircleDis;
    private float mColPOffLineDis;
    private float mColPDisStartPDis = 0.3f;
    /**
     * Per-frame values written by setDragParam and its siblings and read by drawQuad; the left
     * ones shape the drawn path.
     */
    private float lefttempColPInCirOffset;
    private float righttempColPInCirOffset;
    /**
     * Set equal to mDrawRect's left and right edges in onSizeChanged.
     */
    private float mLeftRectBoundary;
    private float mRightRectBoundary;
    private boolean isThumbFocused = false;
    private float lefttempEndColPToCircleDis = 0.0f;
    private float lefttempColPOffLineDis = 1.0f;
    private float righttempEndColPToCircleDis;
    public QkSlider(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public QkSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public QkSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public QkSlider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called on every move so a scrolling parent stops intercepting the gesture; otherwise a
     * slightly vertical drag could be taken from the slider.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
    /**
     * Holds the most recent point returned by LineUtils.pointOnLine; drawQuad reads it straight
     * after each call.
     */
    Point jPoint;
    /**
     * Builds a closed outline from the upper circle point np to the tail tip ep and back to the
     * lower point lp, using two quadratic curves, and fills it. The circle drawn afterwards covers
     * the chord. Example: radius 10 with lefttempColPInCirOffset 0.8 gives np at (x-8, y-6) and lp
     * at (x-8, y+6). With offset 1 and tip distance 0, np, lp and ep coincide and no tail shows.
     */
    private void drawQuad(Canvas canvas, float xPoint, float yCenter){
        //左边部分。凹陷的圆弧
        //np、lp是圆上左侧的上下两点，ep是左侧的端点
        float np_x = xPoint -this.mThumbCurrentRadius * lefttempColPInCirOffset;
        // Pythagoras picks the circle point at horizontal offset r·k; k stays within [0.2, 1]
        // under every setter, so the square root never goes negative.
        float np_y = yCenter-(float) Math.sqrt((mThumbCurrentRadius*mThumbCurrentRadius-(this.mThumbCurrentRadius * lefttempColPInCirOffset)*(this.mThumbCurrentRadius * lefttempColPInCirOffset)));

        float lp_x = np_x;
        float lp_y = yCenter +(float) Math.sqrt((mThumbCurrentRadius*mThumbCurrentRadius-(this.mThumbCurrentRadius * lefttempColPInCirOffset)*(this.mThumbCurrentRadius * lefttempColPInCirOffset)));

        // The tail tip lies on the centre line, one radius plus the current tip distance to the
        // left of the centre.
        float ep_x = xPoint - mThumbCurrentRadius - lefttempEndColPToCircleDis;
        float ep_y = yCenter;

        // The control point is pushed right and down by lefttempColPOffLineDis, so the upper curve
        // bows inward and the tail looks concave.
        jPoint=LineUtils.pointOnLine(ep_x,ep_y,np_x,np_y,mColPDisStartPDis,true);
        float pnbc_x = jPoint.x + lefttempColPOffLineDis;
        float pnbc_y = jPoint.y + lefttempColPOffLineDis;

        // Uses np_x with lp_y because lp shares np's x; the push is mirrored upward for the lower
        // curve.
        jPoint=LineUtils.pointOnLine(ep_x,ep_y,np_x,lp_y,mColPDisStartPDis,true);
        float plbc_x = jPoint.x + lefttempColPOffLineDis;
        float plbc_y = jPoint.y - lefttempColPOffLineDis;


        //右边部分。凸起的圆弧
        float rightOffsetX = mThumbCurrentRadius * righttempColPInCirOffset;

        float rightOffsetY = (float) Math.sqrt((mThumbCurrentRadius*mThumbCurrentRadius-rightOffsetX*rightOffsetX));

        float rightEndOffset = mThumbCurrentRadius + righttempEndColPToCircleDis;

        jPoint=LineUtils.pointOnLine(xPoint+rightEndOffset,yCenter,xPoint + rightOffsetX,yCenter-rightOffsetY,mColPDisStartPDis,false);
        jPoint=LineUtils.pointOnLine(xPoint+rightEndOffset,yCenter,xPoint + rightOffsetX,yCenter+rightOffsetY,mColPDisStartPDis,false);
        //分别将点连线，由收尾的两点及对应的mColPOffLineDis偏移点为控制点组件成两条二阶贝塞尔曲线
        mQuadPath.reset();
        // mQuadPath is reused across frames and reset just before this, so each frame starts a
        // fresh outline.
        mQuadPath.moveTo(np_x, np_y);
        mQuadPath.quadTo(pnbc_x, pnbc_y, ep_x, ep_y);
        mQuadPath.quadTo(plbc_x, plbc_y, lp_x,lp_y);
        mQuadPath.lineTo(np_x, np_y);
        canvas.drawPath(mQuadPath, mPaint);
    }

    /**
     * The boundary parameters shadow the fields; draw passes leftLimit and rightLimit, and xPoint
     * is already clamped between them, so both rates stay in [0, 1]. Example: with
     * mEndColPToCircleDis at 39 px and xPoint 20 px short of the right limit, the rate is 19/39 ≈
     * 0.49. When the thumb is not focused, the first frame starts the radius animation, and later
     * frames retract the tail as mClickAnimProgress rises.
     */
    private void drawQuadType(Canvas canvas, float xPoint, float yCenter, float mLeftRectBoundary, float mRightRectBoundary) {
        lastProgress = curProgress;
        curProgress = mClickAnimProgress;
        /** 只有拖动的时候，再曲线模式下开启变形 **/
        if(drawCount>1) {
            if (isThumbFocused) {
                float xPointBoundaryRight = mRightRectBoundary - mEndColPToCircleDis;
                float xPointBoundaryLeft = mLeftRectBoundary + mEndColPToCircleDis;
                if (xPoint >= xPointBoundaryRight) {
                    this.setLeftQuadMiss((xPoint - xPointBoundaryRight) / mEndColPToCircleDis);
                } else if (xPoint <= xPointBoundaryLeft) {
                    this.setRightQuadMiss((xPointBoundaryLeft - xPoint) / mEndColPToCircleDis);
                } else {
                    setDragParam();
                }
            } else {
                if (!isMoveAnimRun) {
                    mClickAnimProgress = 0.0f;
                    mThumbRadiusAnimator.setRadius(mDiscreteMode ? 0 : mThumbRadius);
                    isMoveAnimRun = true;
                } else {
                    setScaleToLittleParams();
                }
            }
        }
        // When disabled, mPaint still holds the gray set for the last track segment, so the thumb
        // is drawn gray.
        if(isEnabled()) {
            mPaint.setColor(mCircleColor);
        }
        drawQuad(canvas, xPoint, yCenter);
        //Draw Circle
        canvas.drawCircle(xPoint, yCenter, mThumbCurrentRadius, mPaint);
    }

    /**
     * The shadow grows with the radius: elevation is 2dp + 3dp·ratio. At density 3 with a ratio of
     * 0.5, that is 6 + 4.5 = 10.5 px. The shadow colour is black at alpha 61 of 255, and
     * mFramePaint then adds a 1 px light outline.
     */
    private void drawWhiteType(Canvas canvas, float xPoint, float yCenter) {

        float radiusRatio = getRadiusRatio();
        float pseudoElevation = twoDp + threeDp * radiusRatio;
        int color = Color.argb(61, 0, 0, 0);
        mNormalPaint.setShadowLayer(pseudoElevation, 0.0f, pseudoElevation, color);
        if(isEnabled()) {
            mNormalPaint.setColor(Color.WHITE);
        }else {
            mNormalPaint.setColor(mGrayColor);
        }
        canvas.drawCircle(xPoint, yCenter, mThumbCurrentRadius, mNormalPaint);
        canvas.drawCircle(xPoint, yCenter, mThumbCurrentRadius, mFramePaint);
    }


    /**
     * The private overload reads none of its arguments except the context. It resets sizes,
     * durations and the range to 0..100, sets the value to 0, and reloads the colours.
     */
    public void applyStyle(int styleResId) {
        applyStyle(getContext(), null, 0, styleResId);
    }

    /**
     * Order: background, both track segments, then the thumb on top. The thumb centre is clamped
     * one current radius inside the track. Example: with left = 40 and a radius of 30, position 0
     * draws the centre at 70.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawCount++;
        float xPoint;
        if (isLayoutRtl()) {
            xPoint = mDrawRect.right - mDrawRect.width() * mThumbPosition;
        } else {
            xPoint = mDrawRect.left + mDrawRect.width() * mThumbPosition;
        }
        float yCenter = mDrawRect.centerY();
        // keep the whole thumb inside the track
        float leftLimit = mLeftRectBoundary + mThumbCurrentRadius;
        if (xPoint < leftLimit) {
            xPoint = leftLimit;
        }
        float rightLimit = mRightRectBoundary - mThumbCurrentRadius;
        if (xPoint > rightLimit) {
            xPoint = rightLimit;
        }
        // Left of the thumb is the filled part in LTR, and right of it in RTL; the filled part is
        // blue when enabled, and everything else is gray.
        if (isLayoutRtl()) {
            if (isEnabled()) {
                mPaint.setColor(mBlueColor);
            } else {
                mPaint.setColor(mGrayColor);
            }
        } else {
            mPaint.setColor(mGrayColor);
        }
        canvas.drawLine(xPoint, yCenter, mDrawRect.right, yCenter, mPaint);
        if (isLayoutRtl()) {
            mPaint.setColor(mGrayColor);
        } else if (isEnabled()) {
            mPaint.setColor(mBlueColor);
        } else {
            mPaint.setColor(mGrayColor);
        }
        canvas.drawLine(mDrawRect.left, yCenter, xPoint, yCenter, mPaint);
        if (mType == BLUE) {
            drawQuadType(canvas, xPoint, yCenter, leftLimit, rightLimit);
        } else {
            drawWhiteType(canvas, xPoint, yCenter);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    /**
     * Only in discrete mode, snaps to the nearest multiple of mStepValue, with ties going up.
     * Example: range 100, step 10, pos 0.47 gives value 47, which lies between 40 and 50; 7 < 3 is
     * false, so the result is 50 and the method returns 0.5. mStepValue must be nonzero.
     */
    private float correctPosition(float pos) {
        if (!mDiscreteMode)
            return pos;
        float valueRange = (mMaxValue - mMinValue);
        int value = Math.round(pos  * valueRange);
        int dstL = value / mStepValue * mStepValue;
        int dstR = Math.min(mMaxValue,value / mStepValue * mStepValue + mStepValue);
        float dst = value - dstL <  dstR - value ? dstL : dstR;
        return dst / valueRange;
    }

    private double distance(float x0, float y0, float x1, float y1) {
        return Math.sqrt(Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2));
    }

    /**
     * Tests a square of half-side hitThumbRadius around the unclamped thumb centre. onTouchEvent
     * passes four times mThumbRadius, so a 10dp thumb gets an 80dp square. The lower y bound is
     * inclusive and the upper one exclusive.
     */
    private boolean isThumbHit(float xPoint, float yPoint, float hitThumbRadius) {
        float x = mThumbPosition;
        float circleCenterX = mDrawRect.left + mDrawRect.width() * x;
        if(isLayoutRtl()) {
            circleCenterX = mDrawRect.right - mDrawRect.width() * x;
        }
        float circleCenterY = mDrawRect.centerY();
        return xPoint >= circleCenterX - hitThumbRadius
                && xPoint <= circleCenterX + hitThumbRadius
                && yPoint >= circleCenterY - hitThumbRadius
                && yPoint < circleCenterY + hitThumbRadius;
    }

    /**
     * Both sides grow with progress. At 0, k = 1 and both distances are 0, so there is no tail. At
     * 1, k = 0.8, the tip sits 13dp beyond the circle, and the control push is 4dp.
     */
    private void setDragParam() {
        lefttempColPInCirOffset = 1-mColPInCirOffset * mClickAnimProgress;
        lefttempEndColPToCircleDis = mEndColPToCircleDis * mClickAnimProgress;
        lefttempColPOffLineDis = mColPOffLineDis * mClickAnimProgress;
        righttempColPInCirOffset = lefttempColPInCirOffset;
        righttempEndColPToCircleDis = lefttempEndColPToCircleDis;
    }

    /**
     * Keeps the progress-driven left values and collapses the right ones as rate goes to 1. At
     * rate 1 the right k is 1 and the right tip distance is 0.
     */
    private void setLeftQuadMiss(float rate) {
        lefttempColPInCirOffset = 1-mColPInCirOffset*mClickAnimProgress;
        lefttempEndColPToCircleDis = mEndColPToCircleDis * mClickAnimProgress;
        lefttempColPOffLineDis = mColPOffLineDis * mClickAnimProgress;
        righttempColPInCirOffset = mColPInCirOffset + (1 - mColPInCirOffset)*rate;
        righttempEndColPToCircleDis = mEndColPToCircleDis-mEndColPToCircleDis*rate;
    }

    /**
     * Mirror case near the left end: as rate goes to 1, the left k rises to 1 and the left
     * distances fall to 0, so the drawn tail vanishes at the limit.
     */
    private void setRightQuadMiss(float rate){
        righttempColPInCirOffset = 1-mColPInCirOffset*mClickAnimProgress;
        righttempEndColPToCircleDis = mEndColPToCircleDis*mClickAnimProgress;
        lefttempColPInCirOffset = mColPInCirOffset + (1 - mColPInCirOffset)*rate;
        lefttempEndColPToCircleDis = mEndColPToCircleDis-mEndColPToCircleDis*rate;
        lefttempColPOffLineDis = mColPOffLineDis-mColPOffLineDis*rate;
    }

    /**
     * Runs the reverse of setDragParam over progress. At 0 the tail is full (k 0.2, 13dp, 4dp); at
     * 1 it has retracted (k 1, 0, 0).
     */
    private void setScaleToLittleParams() {
        lefttempColPInCirOffset = mColPInCirOffset + (1 - mColPInCirOffset)*mClickAnimProgress;
        lefttempEndColPToCircleDis = mEndColPToCircleDis-mEndColPToCircleDis*mClickAnimProgress;
        lefttempColPOffLineDis = mColPOffLineDis-mColPOffLineDis*mClickAnimProgress;
        righttempColPInCirOffset = lefttempColPInCirOffset;
        righttempEndColPToCircleDis = lefttempEndColPToCircleDis;
    }

    /**
     * Paints, mQuadPath, mDrawRect and all three animators must exist before applyStyle, because
     * it calls setValue and so setPosition, which uses them. The software layer is set so the
     * shadow layer in drawWhiteType renders.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        oneDp = DensityUtils.dp2px(context, 1f);
        twoDp = DensityUtils.dp2px(context, 2f);
        threeDp = DensityUtils.dp2px(context, 3f);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(DensityUtils.dp2px(context, 2));
        mPaint.setStyle(Paint.Style.FILL);

        mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(1f);
        mFramePaint.setColor(Color.rgb(227, 227, 227));

        mQuadPath = new Path();
        mDrawRect = new RectF();
        mThumbRadiusAnimator = new ThumbRadiusAnimator();
        mThumbStrokeAnimator = new ThumbStrokeAnimator();
        mThumbMoveAnimator = new ThumbMoveAnimator();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Stores the last touch point; the tap-slop check and the incremental drag deltas rely on
        // it.
        mMemoPoint = new PointF();

        mColPInCirOffset = 0.20f;    //圆心与p(point)的距离占圆半径的比例系数
        mEndColPToCircleDis = DensityUtils.dp2px(context, 13f);//左右两侧端点到圆边的距离
        mColPOffLineDis = DensityUtils.dp2px(context, 4f);
        mColPDisStartPDis = 0.4f;

        jPoint = new Point();

        lefttempColPInCirOffset = mColPInCirOffset;
        lefttempEndColPToCircleDis = 0.0f;
        lefttempColPOffLineDis = 1.0f;
        righttempColPInCirOffset=mColPInCirOffset;
        righttempEndColPToCircleDis=0;

        applyStyle(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mThumbBorderSize = DensityUtils.dp2px(context, 2);
        mThumbRadius = DensityUtils.dp2px(context, 10);
        mThumbFocusRadius = DensityUtils.dp2px(context, 14);
        // Divisor in getRadiusRatio; with 10dp and 14dp it is 4dp.
        mRadiusOffset = mThumbFocusRadius - mThumbRadius;
        mTravelAnimationDuration = 400;
        mTransformAnimationDuration = 200;
        mInterpolator = new DecelerateInterpolator();
        mGravity = Gravity.CENTER_VERTICAL;
        mMinValue = 0;
        mMaxValue = 100;
        mStepValue = 1;
        // Runs during construction; with animate false, setPosition snaps the radius and fill
        // instead of starting animators.
        setValue(0, false);

        int blueColorId = context.getResources()
                .getIdentifier("qkwidget_system_blue", "color", context.getPackageName());
        // getIdentifier returns 0 when the app defines no such colour, and the literal ARGB value
        // is used instead.
        mCircleColor = mBlueColor = (blueColorId!=0?context.getResources().getColor(blueColorId):0xFF087DFF);


        int grayColorId = context.getResources()
                .getIdentifier("qkwidget_system_gray", "color", context.getPackageName());
        mGrayColor = (grayColorId!=0?context.getResources().getColor(grayColorId):0xFFD9D9D9);

        setEnabled(true);
        mPaint.setTextAlign(Paint.Align.CENTER);

    }

    /**
     * EXACTLY keeps the given size; AT_MOST takes the smaller of the limit and the suggested
     * minimum; UNSPECIFIED takes the minimum. So wrap_content yields the minimum size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int width = widthSize;
        switch (widthModel) {
            case MeasureSpec.AT_MOST:
                width = Math.min(widthSize, getSuggestedMinimumWidth());
                break;
            case MeasureSpec.UNSPECIFIED:
                width =  getSuggestedMinimumWidth();
                break;
        }

        int height = heightSize;
        switch (heightModel) {
            case MeasureSpec.AT_MOST:
                height = Math.min(heightSize, getSuggestedMinimumHeight());
                break;
            case MeasureSpec.UNSPECIFIED:
                height =  getSuggestedMinimumHeight();
                break;
        }
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The track is inset by padding plus one normal radius on each side.
        mDrawRect.left = getPaddingLeft()  + mThumbRadius;
        mDrawRect.right = w - getPaddingRight()  - mThumbRadius;
        mLeftRectBoundary = mDrawRect.centerX() - mDrawRect.width() / 2;
        mRightRectBoundary = mDrawRect.centerX() + mDrawRect.width() / 2;
        int gravityVertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        // The band is tall enough for the focused thumb diameter.
        int drawHeight = mThumbFocusRadius * 2;

        switch(gravityVertical) {
            case Gravity.TOP:
                mDrawRect.top = getPaddingTop();
                mDrawRect.bottom = mDrawRect.top + drawHeight;
                break;

            case Gravity.BOTTOM:
                mDrawRect.bottom = h - getPaddingBottom();
                mDrawRect.top  = mDrawRect.bottom - drawHeight;
                break;

            // applyStyle sets CENTER_VERTICAL, so this branch runs by default. Example: h 100,
            // band 84, oneDp 3 gives top 11, bottom 92, and centerY 51.5, which is half a dp below
            // the middle.
            default:
            case Gravity.CENTER_VERTICAL:
                mDrawRect.top = oneDp + (h - drawHeight) / 2f;
                mDrawRect.bottom = mDrawRect.top + drawHeight - oneDp;
                break;
        }

    }

    /**
     * Applies the saved position without animation; the position listener fires if it differs from
     * the current one.
     */
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setPosition(savedState.position, false);
        requestLayout();
    }

    /**
     * getPosition returns the target during travel, so an interrupted animation is restored at its
     * end point.
     */
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.position = getPosition();
        return ss;
    }

    public boolean isLayoutRtl(){
        return getLayoutDirection()==View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Returns the target position while the thumb is animating, otherwise the current one.
     */
    public float getPosition() {
        // getValue and setPosition's change check go through this, so during travel both already
        // see the target.
        return mThumbMoveAnimator.isRunning() ? mThumbMoveAnimator.getTargetPosition() : mThumbPosition;
    }
    /**
     * Returns 0 at the normal radius and 1 at the focus radius. Example: 12dp gives (12-10)/4 =
     * 0.5. A radius below normal gives a negative result.
     */
    public float getRadiusRatio() {
        return (mThumbCurrentRadius - mThumbRadius) / mRadiusOffset;
    }

    private void notifyDragStart() {
        if(mOnSliderDragListener != null){
            mOnSliderDragListener.onDragStart(getValue());
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    private void notifyDragEnd() {
        if(mOnSliderDragListener != null){
            mOnSliderDragListener.onDragEnd(getValue());
        }
    }

    public int getValue() {
        // Example: position 0.456 over 0..100 gives 45.6, which rounds to 46.
        return Math.round(getExactValue());
    }

    public float getExactValue() {
        float  range = mMaxValue - mMinValue;
        return getPosition() * range + mMinValue;
    }

    /**
     * Stored only; the new style appears on the next draw.
     */
    public void setType(int type){
        this.mType=type;
    }

    /**
     * mThumbPosition is kept, so the same thumb spot then reports a different value.
     */
    public void setMinValue(int minValue) {
        mMinValue = minValue;
    }

    private PointF mMemoPoint;

    /**
     * Returns false when disabled so the events go elsewhere. Otherwise it returns true for every
     * action, so the view receives the rest of the gesture.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled()) {
            return false;
        }
        float touchX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Dragging starts only on a hit while no travel animation is running.
                this.mIsDragging = isThumbHit(touchX, event.getY(), mThumbRadius * 4) && !mThumbMoveAnimator.isRunning();
                mMemoPoint.set(touchX, event.getY());
                if(mIsDragging){
                    isThumbFocused = true;
                    if(mOnSliderDragListener!=null){
                        notifyDragStart();
                    }
                }
                break;
            // An up event that is neither a drag nor within touch slop of the down point changes
            // nothing.
            case MotionEvent.ACTION_UP:
                if(this.mIsDragging) {
                    this.mIsDragging = false;
                    // mIsDragging is cleared first so setPosition takes its !mIsDragging branch,
                    // dropping isThumbFocused and animating the radius back. The position is unchanged,
                    // so no travel runs.
                    this.setPosition(getPosition(), true);
                    notifyDragEnd();
                }
                else if(this.distance(mMemoPoint.x, mMemoPoint.y, touchX, event.getY()) <= this.mTouchSlop){
                    // Example: width 300 and a touch 75 px from the start edge give 0.25, before
                    // snapping.
                    float offsetX = isLayoutRtl() ? mDrawRect.right - touchX : touchX - mDrawRect.left;
                    float pos = Math.min(1f, Math.max(0f,  offsetX / mDrawRect.width()));
                    pos = correctPosition(pos);
                    // Wrapping the tap in start and end lets drag listeners see taps too; during
                    // travel, getValue in notifyDragEnd already reports the target.
                    notifyDragStart();
                    this.setPosition(pos, mTravelAnimEnable);
                    notifyDragEnd();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                attemptClaimDrag();
                if(this.mIsDragging) {
                    // The delta is incremental because mMemoPoint.x is updated after each move.
                    // Example: moving 30 px on a 300 px track adds 0.1.
                    float delta = (touchX - mMemoPoint.x) / mDrawRect.width();
                    if(isLayoutRtl())
                        delta = -delta;
                    // Moves the thumb at once, without travel, but with transform; because
                    // mIsDragging is true, the radius is not reset.
                    this.setPosition(Math.min(1f, Math.max(0f, (mThumbPosition + delta))), false, true);
                    mMemoPoint.x = touchX;
                    invalidate();
                }
                break;
            // A cancelled drag settles in the same way as a released one.
            case MotionEvent.ACTION_CANCEL:
                if(this.mIsDragging) {
                    this.mIsDragging = false;
                    this.setPosition(getPosition(), true);
                    notifyDragEnd();
                }
                invalidate();
                break;
        }

        return true;
    }

    /**
     * Clamps, then maps linearly. Example: min 0, max 100, value 150 gives 100, which is position
     * 1. If max equals min, the division yields NaN or infinity.
     */
    public void setValue(float value, boolean animate) {
        mTempValue = Math.min(mMaxValue, Math.max(value, mMinValue));
        float position = (mTempValue - mMinValue) / (mMaxValue - mMinValue);
        setPosition(position, animate);
    }

    /**
     * Uses the same flag for both travel and transform animation.
     */
    public void setPosition(float thumbPosition, boolean animate) {
        this.setPosition(thumbPosition, animate, animate);

    }

    /**
     * The change test and the before values are taken before anything moves. If animateTo accepts
     * the target, getPosition then returns it, so the listener already receives the target values.
     * If it declines (same spot or no handler), the position is applied right here.
     */
    private void setPosition(float thumbPosition, boolean animateTravel, boolean animateTransform) {
        boolean isPositionChanged = getPosition() != thumbPosition;
        int beforeValue = getValue();
        float beforePosition = getPosition();
        if (!animateTravel || !mThumbMoveAnimator.animateTo(thumbPosition)) {
            mThumbPosition = thumbPosition;
            if(animateTransform) {
                // An ongoing drag keeps its focus and radius; otherwise the thumb is unfocused and
                // its radius animates back to normal.
                if (!mIsDragging) {
                    isThumbFocused = false;
                    mThumbRadiusAnimator.setRadius(mThumbRadius);
                }
                mThumbStrokeAnimator.animateTo(mThumbPosition == 0 ? 0 : 1);
            } else {
                mThumbCurrentRadius = mThumbRadius;
                mThumbFillPercent = mThumbPosition == 0 ? 0f : 1f;
                invalidate();
            }
        }
        int afterValue = getValue();
        float afterPosition = getPosition();

        if(isPositionChanged && mOnPositionChangeListener != null) {
            mOnPositionChangeListener.onPositionChanged(this, beforePosition, afterPosition, beforeValue, afterValue);
        }
    }

    /**
     * Called synchronously from setPosition, and only when the position actually differs.
     */
    public interface OnPositionChangeListener {
        void onPositionChanged(QkSlider slider, float beforePosition, float afterPosition, int beforeValue, int afterValue);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener onPositionChangeListener) {
        mOnPositionChangeListener = onPositionChangeListener;
    }

    /**
     * Animates mThumbCurrentRadius and advances mClickAnimProgress alongside it, so the tail shape
     * in drawQuadType follows the radius change. setRadius chooses a handler frame loop when
     * shouldSnap is set, and a ValueAnimator otherwise.
     */
    class ThumbRadiusAnimator implements Runnable{
        boolean running = false;
        long startTime;
        int targetRadius;
        float startRadius;
        boolean shouldSnap = false;

        /**
         * Does nothing when already at the radius; before attach there is no handler, so it
         * applies the radius immediately.
         */
        private boolean postRadiusAnimation(int radius) {
            if (mThumbCurrentRadius == radius)
                return false;
            targetRadius = radius;
            if (getHandler() != null) {
                recordStartRadius();
                running = true;
                getHandler().postAtTime(this, SystemClock.uptimeMillis() + 16 /* 60fps */);
                invalidate();
                return true;
            } else {
                mThumbCurrentRadius = targetRadius;
                invalidate();
                return false;
            }
        }

        public void recordStartRadius() {
            startTime = SystemClock.uptimeMillis();
            startRadius = mThumbCurrentRadius;
        }

        /**
         * getAnimatedFraction already includes the decelerate interpolator. Example: start 30,
         * target 42 and fraction 0.5 give 36. The end listener sets the exact target.
         */
        public boolean animateRadiusWithAnimator(int targetRadiusTemp) {
            targetRadius = targetRadiusTemp;
            ValueAnimator scaleAnimator = ObjectAnimator.ofInt(0, 100);
            scaleAnimator.setDuration(mTransformAnimationDuration);
            scaleAnimator.setInterpolator(mInterpolator);
            scaleAnimator.addUpdateListener(animation -> {
                mClickAnimProgress = animation.getAnimatedFraction();
                QkSlider slider = getOuterSlider();
                slider.mThumbCurrentRadius = (targetRadius - startRadius) * slider.mClickAnimProgress + startRadius;
                invalidate();
            });
            scaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mClickAnimProgress = 0f;
                    running = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mClickAnimProgress = 1f;
                    running = false;
                    QkSlider slider = getOuterSlider();
                    slider.mThumbCurrentRadius = targetRadius;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            scaleAnimator.start();
            return true;
        }

        final QkSlider getOuterSlider() {
            return QkSlider.this;
        }

        /**
         * Progress reaches 1 after 2000 ms of uptime. It reposts every 16 ms while running and
         * finishes if the view has lost its handler.
         */
        @Override
        public void run() {
            long curTime = SystemClock.uptimeMillis();
            mClickAnimProgress = Math.min(1f, (curTime - startTime) / 2000f);
            float t = mInterpolator.getInterpolation(mClickAnimProgress);
            mThumbCurrentRadius = (targetRadius - startRadius) * t + startRadius;
            if (mClickAnimProgress == 1f) {
                finishAnimation();
            }

            if (running) {
                if (getHandler() != null) {
                    getHandler().postAtTime(this, SystemClock.uptimeMillis() + 16 /* 60fps */);
                } else finishAnimation();
            }

            invalidate();
        }

        /**
         * Records the start first, because both paths interpolate from startRadius.
         */
        public boolean setRadius(int radius){
            recordStartRadius();
            if (shouldSnap)
                return postRadiusAnimation(radius);
            return animateRadiusWithAnimator(radius);
        }

        /**
         * Removing pending callbacks stops a queued frame from running after the animation has
         * been settled.
         */
        public void finishAnimation() {
            running = false;
            mThumbCurrentRadius = targetRadius;
            if (getHandler() != null)
                getHandler().removeCallbacks(this);
            invalidate();
        }
    }

    /**
     * Same frame-loop pattern as the radius loop, driving mThumbFillPercent to 0 or 1 over
     * mTransformAnimationDuration.
     */
    class ThumbStrokeAnimator implements Runnable {

        boolean running = false;
        long startTime;
        int targetFillPercent;
        float startFillPercent;

        public void recordStartState() {
            startTime = SystemClock.uptimeMillis();
            startFillPercent = mThumbFillPercent;
        }

        public void finishAnimation() {
            running = false;
            mThumbFillPercent = targetFillPercent;
            if (getHandler() != null)
                getHandler().removeCallbacks(this);
            invalidate();
        }

        @Override
        public void run() {
            long curTime = SystemClock.uptimeMillis();
            // Example: 100 ms into 200 ms gives a progress of 0.5, which the decelerate curve
            // turns into 0.75.
            float progress = Math.min(1f, (curTime - startTime) / (float) mTransformAnimationDuration);
            float t = mInterpolator.getInterpolation(progress);
            mThumbFillPercent = (targetFillPercent - startFillPercent) * t + startFillPercent;
            if (progress == 1f) {
                finishAnimation();
            }

            if (running) {
                if (getHandler() != null) {
                    getHandler().postAtTime(this, SystemClock.uptimeMillis() + 16 /* 60fps */);
                } else finishAnimation();
            }

            invalidate();
        }

        /**
         * Returns false and leaves the fill untouched when it is already at the target; with no
         * handler it jumps straight there.
         */
        public boolean animateTo(int targetFillPercentTemp) {
            if (mThumbFillPercent == targetFillPercentTemp)
                return false;
            targetFillPercent = targetFillPercentTemp;
            if (getHandler() != null) {
                recordStartState();
                running = true;
                getHandler().postAtTime(this, SystemClock.uptimeMillis() + 16 /* 60fps */);
                invalidate();
                return true;
            } else {
                mThumbFillPercent = targetFillPercent;
                invalidate();
                return false;
            }
        }
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    /**
     * Moves the thumb from startPosition to targetPosition and pulses the radius. During the first
     * 20% it grows by up to mThumbBorderSize and never shrinks. During the last 20% it falls back
     * to normal. Example: progress 0.1 or 0.9 gives radius + 1dp when the border is 2dp.
     */
    private class ThumbMoveAnimator implements Runnable {
        boolean running = false;
        int duration;
        long startTime;
        float startPosition;
        float targetPosition;
        float targetFillPercent;
        float startFillPercent;

        public float getTargetPosition() {
            return targetPosition;
        }

        public boolean isRunning() {
            return running;
        }

        public void recordStartState() {
            startTime = SystemClock.uptimeMillis();
            startPosition = mThumbPosition;
            startFillPercent = mThumbFillPercent;
            targetFillPercent = targetPosition != 0 ? 1f : 0f;
            // Discrete travel outside a drag takes 2·200 + 400 = 800 ms; every other case takes
            // 400 ms.
            duration = mDiscreteMode && !mIsDragging ? mTransformAnimationDuration * 2 + mTravelAnimationDuration : mTravelAnimationDuration;
        }

        public void finishAnimation() {
            running = false;
            // Snaps every field to its end value, so the thumb settles exactly on the target.
            mThumbCurrentRadius = mDiscreteMode && mIsDragging ? 0 : mThumbRadius;
            mThumbFillPercent = targetFillPercent;
            mThumbPosition = targetPosition;
            if (getHandler() != null)
                getHandler().removeCallbacks(this);
            invalidate();
        }

        @Override
        public void run() {
            long curTime = SystemClock.uptimeMillis();
            float progress = Math.min(1f, (curTime - startTime) / (float) duration);
            float t = mInterpolator.getInterpolation(progress);

            mClickAnimProgress = 1.0f;
            mThumbPosition = (targetPosition - startPosition) * t + startPosition;
            mThumbFillPercent = (targetFillPercent - startFillPercent) * t + startFillPercent;

            if (progress < 0.2) {
                mThumbCurrentRadius = Math.max((mThumbRadius + mThumbBorderSize * progress * 5f), mThumbCurrentRadius);
            } else if (progress >= 0.8) {
                mThumbCurrentRadius = mThumbRadius + mThumbBorderSize * (5f -  progress * 5f);
            }

            // Clearing both flags makes the next drawQuadType start the radius animation and the
            // tail retraction.
            if (progress == 1f) {
                isThumbFocused = false;
                isMoveAnimRun = false;
                finishAnimation();
            }

            if (running) {
                if (getHandler() != null) {
                    getHandler().postAtTime(this, SystemClock.uptimeMillis() + 16 /* 60fps */);
                } else finishAnimation();
            }

            invalidate();
        }

        /**
         * Sets the focus flags even when it declines. Returning false makes setPosition apply the
         * position directly; returning true means the frame loop now owns mThumbPosition.
         */
        public boolean animateTo(float targetPositionSource) {
            isMoveAnimRun = true;
            isThumbFocused = true;
            if (mThumbPosition == targetPositionSource) {
                invalidate();
                return false;
            }
            targetPosition = targetPositionSource;
            if (getHandler() != null) {
                recordStartState();
                running = true;
                getHandler().postAtTime(this, SystemClock.uptimeMillis() + 16 /* 60fps */);
                invalidate();
                return true;
            } else {
                mThumbPosition = targetPositionSource;
                invalidate();
                return false;
            }
        }
    }

    public void setTravelAnimEnable(boolean enable) {
        this.mTravelAnimEnable = enable;
    }


    /**
     * Adds only the position to the parent's state; writeToParcel and the Parcel constructor must
     * keep the same field order.
     */
    static class SavedState extends View.BaseSavedState {
        float position;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.position = in.readFloat();
        }

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(this.position);
        }

        public String toString() {
            return "Slider.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " pos=" + this.position + "}";
        }

        /**
         * Parcelable requires this field to recreate the state.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Both callbacks receive getValue; during travel this is already the target value.
     */
    public interface OnSliderDragListener{

        void onDragStart(int currentValue);

        void onDragEnd(int currentValue);
    }

    public void setOnSliderDragListener(OnSliderDragListener listener){
        this.mOnSliderDragListener = listener;
    }

    @Override
    public int getSuggestedMinimumWidth() {
        // Minimum width is four thumb diameters' worth plus padding. Example: a 14dp focus radius
        // gives 56dp; in discrete mode it is 4·r·√2, truncated.
        return (mDiscreteMode ? (int) (mThumbRadius * Math.sqrt(2)) : mThumbFocusRadius) * 4 + getPaddingLeft() + getPaddingRight();
    }

    @Override
    public int getSuggestedMinimumHeight() {
        // Non-discrete: the focused thumb diameter plus padding, for example 28dp, which matches
        // the band height used in onSizeChanged.
        return (mDiscreteMode ? (int) (mThumbRadius * (Math.sqrt(2) + 4)) : mThumbFocusRadius * 2) + getPaddingTop() + getPaddingBottom();
    }

}
