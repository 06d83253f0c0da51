/*
 * Inflates a divider layout into this RelativeLayout and shows or hides its line views, title row
 * and icon according to an integer mode read from XML or set later. The constructor reads the mode
 * and an optional icon, finds the child views, then calls updateView. setMode and each setIcon
 * call updateView again, so visibility and title style follow the current mode. Title text is set
 * separately and does not change visibility.
 */
package com.dalrira.androidx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrira.android.common.R;

public class QkDivideView extends RelativeLayout {
    public static final int MODE_NOTHING = 0;
    public static final int MODE_TITLE_ONLY = 1;
    public static final int MODE_TITLE = 2;
    public static final int MODE_BOLD_TITLE = 3;
    public static final int MODE_ICON_TITLE = 4;
    /**
     * Normally one of the MODE_ constants; any other value gets default handling in updateView,
     * which leaves all three lines and the title row visible and the icon hidden.
     */
    private int mMode;
    private View mVDivide;
    private View mVTopDivide;
    private View mVBottomDivide;
    private LinearLayout mLlTitle;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private Drawable mIconDrawable;

    public QkDivideView(final Context context) {
        this(context, null);
    }

    public QkDivideView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflated first because initView looks the children up by id.
        View.inflate(this.getContext(), R.layout.qk_widget_divider_item, this);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.QkDivideView);
        this.mMode = obtainStyledAttributes.getInteger(R.styleable.QkDivideView_divideMode, MODE_NOTHING);
        final int resourceId = obtainStyledAttributes.getResourceId(R.styleable.QkDivideView_qk_icon, 0);
        // 0 means the attribute was absent, and then no icon drawable is kept.
        if (resourceId > 0) {
            this.mIconDrawable = this.getResources().getDrawable(resourceId);
        }
        obtainStyledAttributes.recycle();
        this.initView();
        this.updateView();
    }

    private void initView() {
        this.mVDivide = this.findViewById(R.id.qkwidget_divider);
        this.mVTopDivide = this.findViewById(R.id.qkwidget_top_divider);
        this.mVBottomDivide = this.findViewById(R.id.qkwidget_bottom_divider);
        this.mLlTitle = (LinearLayout)this.findViewById(R.id.qkwidget_divider_title);
        this.mIvIcon = (ImageView)this.findViewById(R.id.qkwidget_divider_icon);
        this.mTvTitle = (TextView)this.findViewById(R.id.qkwidget_divider_text);
    }

    private void updateView() {
        int visibility = View.GONE;
        // NOTHING shows only mVDivide and mVTopDivide; TITLE_ONLY hides those two and shows the
        // bottom line and title row; every other mode shows all three lines and the title row.
        this.mVDivide.setVisibility(this.mMode == MODE_TITLE_ONLY ? View.GONE : View.VISIBLE);
        this.mVTopDivide.setVisibility(this.mMode == MODE_TITLE_ONLY ? View.GONE : View.VISIBLE);
        this.mVBottomDivide.setVisibility((this.mMode == MODE_NOTHING) ? View.GONE : View.VISIBLE);
        this.mLlTitle.setVisibility((this.mMode == MODE_NOTHING) ? View.GONE : View.VISIBLE);
        // The icon is shown only in MODE_ICON_TITLE, and only once a drawable exists.
        if (this.mMode == MODE_ICON_TITLE && this.mIconDrawable != null) {
            visibility = View.VISIBLE;
        }
        this.mIvIcon.setVisibility(visibility);
        switch (this.mMode) {
            // MODE_NOTHING and MODE_TITLE_ONLY keep whatever color, size and typeface the title
            // already has, from the layout or an earlier mode.
            default: {
                break;
            }
            case MODE_ICON_TITLE: {
                this.mTvTitle.setTextColor(-13421773);
                this.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                // null returns to the default typeface, undoing the medium face an earlier bold
                // mode set.
                this.mTvTitle.setTypeface(null);
                if (this.mIconDrawable != null) {
                    this.mIvIcon.setImageDrawable(this.mIconDrawable);
                    break;
                }
                break;
            }
            case MODE_BOLD_TITLE: {
                this.mTvTitle.setTextColor(-13421773);
                this.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                this.mTvTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                break;
            }
            case MODE_TITLE: {
                this.mTvTitle.setTextColor(1711276032);
                this.mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                this.mTvTitle.setTypeface(null);
                break;
            }
        }
    }

    public View getDivideView() {
        return this.mVDivide;
    }

    public ImageView getIconView() {
        return this.mIvIcon;
    }

    public int getMode() {
        return this.mMode;
    }

    public TextView getTitleView() {
        return this.mTvTitle;
    }

    /**
     * The image is set at once, but updateView still hides it unless the mode is MODE_ICON_TITLE.
     */
    public void setIcon(final int resId) {
        this.mIconDrawable = this.getResources().getDrawable(resId);
        this.mIvIcon.setImageDrawable(this.mIconDrawable);
        this.updateView();
    }

    public void setIcon(final Bitmap bitmap) {
        this.mIconDrawable = new BitmapDrawable(this.getResources(), bitmap);
        this.mIvIcon.setImageDrawable(this.mIconDrawable);
        this.updateView();
    }

    public void setIcon(final Drawable mIconDrawable) {
        this.mIconDrawable = mIconDrawable;
        this.mIvIcon.setImageDrawable(this.mIconDrawable);
        this.updateView();
    }

    public void setMode(final int mMode) {
        this.mMode = mMode;
        this.updateView();
    }

    /**
     * Changes the text only; in MODE_NOTHING the title row stays hidden.
     */
    public void setTitle(final CharSequence text) {
        this.mTvTitle.setText(text);
    }
}
