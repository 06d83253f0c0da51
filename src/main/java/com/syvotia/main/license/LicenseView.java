/*
 * A consent panel inflated from XML. Once its children are inflated it wires the agree and
 * disagree buttons, titles itself with the app name, lists permissions from ProductConfig, and
 * turns the license and privacy phrases in its hint text into links. The owner reacts through
 * setCallback: the consumer gets true on agree and false on disagree, and clicks made before a
 * callback is set are dropped. Tapping a link opens the document through
 * LicenseNavigator.viewLicenseOrPolicy.
 */
package com.syvotia.main.license;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.syvotia.base.dialog.BaseDialog;
import com.syvotia.main.R;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.runtime.PermissionAdapter;
import com.syvotia.runtime.PermissionItemBuilder;

public class LicenseView extends RelativeLayout implements View.OnClickListener {

    private View main_user_license_agree;

    private View main_user_license_disagree;

    private TextView main_user_license_hint_content;

    private TextView main_user_license_app_title;

    private RecyclerView user_permission_list;

    /**
     * Created on first use by showDisagreeConfirm and reused afterwards.
     */
    private BaseDialog mDisagreeeDialog;

    /**
     * Receives a Boolean: true for agree, false for disagree or for cancelling the confirm dialog.
     */
    private Utils.Consumer mCallback;

    public LicenseView(Context context) {
        this(context, null);
    }

    public LicenseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LicenseView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The constructors do no setup of their own. Views are bound in onFinishInflate, so this class
     * only works when inflated from a layout that has the expected child ids.
     */
    public LicenseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A link for one type code, drawn in the paint's link color without an underline.
     */
    private class MyClickableSpan extends ClickableSpan{
        int type;

        MyClickableSpan(int type){
            this.type = type;
        }

        @Override
        public void onClick(@NonNull View view) {
            LicenseNavigator.viewLicenseOrPolicy(getContext(), type);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Returns [start, end) of the first match only. When related is absent, start is -1 and end is
     * length - 1, a range that setSpan rejects.
     */
    private int [] getIndex(String content, String related){
        int start = content.indexOf(related);
        int end = start + related.length();
        return new int[]{start, end};
    }

    /**
     * Each link phrase must appear verbatim inside the full text resource, or no link is added for
     * it.
     */
    private void initSpannable(TextView tv) {
        String licenseDetail = getResources().getString(R.string.main_user_license_content);
        String userLicense = getResources().getString(R.string.main_user_license_content_user);
        String privacyPolicy = getResources().getString(R.string.main_user_license_content_security);
        SpannableStringBuilder spannableString = spannableString(licenseDetail,
                userLicense, privacyPolicy);

        tv.setMovementMethod(LinkMovementMethod.getInstance()); // 必须设置一下，点击事件才会有效
        tv.setText(spannableString);
    }

    private void initView(){
        main_user_license_disagree = findViewById(R.id.main_user_license_disagree);
        main_user_license_agree = findViewById(R.id.main_user_license_agree);
        main_user_license_disagree.setOnClickListener(this);
        main_user_license_agree.setOnClickListener(this);

        main_user_license_hint_content = findViewById(R.id.main_user_license_hint_content);
        main_user_license_app_title = findViewById(R.id.main_user_license_title);

        // The title resource is a format string whose one placeholder is filled with the app name.
        main_user_license_app_title.setText(String.format(getResources().getString(R.string.main_user_license_title_txt), com.blankj.utilcode.util.AppUtils.getAppName()));

        //init permission list
        user_permission_list = findViewById(R.id.main_permission_list);
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.main_permission_license_dialog_max_height);
        PermissionAdapter permissionAdapter = new PermissionAdapter();
        // When the list measures itself, this swaps the height spec for AT_MOST maxHeight, so the
        // list wraps its content up to that cap and scrolls beyond it. For example, eight 60px
        // rows under a 300px cap measure 300px.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {

            @Override
            public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
                super.setMeasuredDimension(childrenBounds, wSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            }
        };
        permissionAdapter.addItems(PermissionItemBuilder.build(getContext(), ProductConfig.getPermissionInfo()));
        user_permission_list.setLayoutManager(mLinearLayoutManager);
        user_permission_list.setAdapter(permissionAdapter);

        initSpannable(main_user_license_hint_content);

    }

    /**
     * Needs an Activity context, because of the cast. The dialog is built once and reused. Cancel
     * reports false to the callback, while the OK handler does nothing extra. Always returns true.
     */
    private boolean showDisagreeConfirm(Context con){
        if(mDisagreeeDialog == null){
            BaseDialog.Builder builder = new BaseDialog.Builder();
            builder.setMessage(getResources().getString(R.string.main_user_license_disagree_confirm_cotent))
                    .setCancelButton(getResources().getString(R.string.main_user_license_disagree_confirm_cancel), (v)->{
                        if(mCallback != null){
                            mCallback.accept(false);
                        }
                    })
                    .setOkButton(getResources().getString(R.string.main_user_license_disagree_confirm_ok), (v)->{ });
            mDisagreeeDialog = builder.create((Activity) con);
        }
        mDisagreeeDialog.show();
        return true;
    }

    private SpannableStringBuilder spannableString(String content, String userLicense, String privacyPolicy) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        //1. 添加全部内容
        spannableStringBuilder.append(content);

        // Two separate color spans are needed because setting the same span object again only
        // moves it to the new range.
        ForegroundColorSpan userSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_license_desc_color));
        ForegroundColorSpan policySpan = new ForegroundColorSpan(getResources().getColor(R.color.main_license_desc_color));

        //2. 获取 用户协议 和 隐私政策 字符串中的位置
        int [] userLicenseRange = getIndex(content, userLicense);
        int [] privacyPolicyRange = getIndex(content, privacyPolicy);

        //3. 分别设置每个部分的ClickableSpan
        try{
            // A missing phrase gives a negative start, and setSpan throws. The exception is caught
            // and printed, and any spans set before it stay. So if only the privacy phrase is
            // missing, the user license link still works; if the license phrase is missing,
            // neither link is added.
            spannableStringBuilder.setSpan(new MyClickableSpan(LicenseNavigator.typeUserLicense),
                    userLicenseRange[0], userLicenseRange[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(userSpan,
                    userLicenseRange[0], userLicenseRange[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            spannableStringBuilder.setSpan(new MyClickableSpan(LicenseNavigator.typePrivacyPolicy),
                    privacyPolicyRange[0], privacyPolicyRange[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(policySpan,
                    privacyPolicyRange[0], privacyPolicyRange[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        }catch (Exception e){
            e.printStackTrace();
        }

        return spannableStringBuilder;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, since initView gives both buttons this same listener.
        if(v.getId() == R.id.main_user_license_disagree){
            if(mCallback != null){
                mCallback.accept(false);
            }
        }else if(v.getId() == R.id.main_user_license_agree){
            if(mCallback != null){
                mCallback.accept(true);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views only exist once inflation finishes, so initView must run here and not in a
        // constructor.
        initView();
    }

    public void setCallback(Utils.Consumer cb) {
        this.mCallback = cb;
    }

}
