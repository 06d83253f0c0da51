/*
 * Builds clickable text for license prompts. It finds the given phrases in the content and
 * attaches a link and a fixed color to each phrase found; a click opens the document via
 * LicenseNavigator.openLicenseOrPolicy. The Context passed to buildLicenseSpannable is stored in a
 * field that every link reads when clicked. So a later call on the same manager also changes the
 * context used by links from earlier calls.
 */
package com.syvotia.main.license;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class UserLicenseManager {

    public UserLicenseManager(){ }

    /**
     * Must be called before any link can be clicked, because it sets the context the links use.
     */
    public SpannableStringBuilder buildLicenseSpannable(Context context, String content, String conditionContent, String secutiryDetail) {
        this.context = context;
        return buildSpannable(content, conditionContent, secutiryDetail);
    }

    Context context = null;
    private class MyClickableSpan extends ClickableSpan{
        int type;
        MyClickableSpan(int type){ this.type = type; }
        @Override
        public void onClick(View view) {
            LicenseNavigator.openLicenseOrPolicy(context, type);
        }
    }

    /**
     * Matches the first occurrence only. Start is -1 when related is absent, and the callers check
     * for that before setting spans.
     */
    private int [] findRange(String content, String related){
        int start = content.indexOf(related);
        int end = start + related.length();
        return new int[]{start, end};
    }

    private SpannableStringBuilder buildSpannable(String content, String conditionContent, String secutiryDetail) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        //1. 添加全部内容
        spannableStringBuilder.append(content);

        // Separate span objects are needed because attaching one object twice just moves it.
        ForegroundColorSpan conditionSpan = new ForegroundColorSpan(Color.parseColor("#007AFF"));
        ForegroundColorSpan policySpan = new ForegroundColorSpan(Color.parseColor("#007AFF"));
        // With no privacy phrase, conditionContent becomes a single link of type typeAdPolicy
        // instead of the user license.
        if (secutiryDetail == null) {
            int [] adPolicyRange = findRange(content, conditionContent);
            if (adPolicyRange[0] >= 0 ) {
                spannableStringBuilder.setSpan(new MyClickableSpan(LicenseNavigator.typeAdPolicy), adPolicyRange[0], adPolicyRange[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(conditionSpan,
                        adPolicyRange[0], adPolicyRange[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } else {
            //2. 获取 用户协议 和 隐私政策 字符串中的位置
            int [] userLicenseRange = findRange(content, conditionContent);
            int [] privacyPolicyRange = findRange(content, secutiryDetail);
            //3. 分别设置每个部分的ClickableSpan
            if (privacyPolicyRange[0] >= 0) {
                // Each phrase is linked only if it is found, so a missing phrase leaves the other
                // link intact. For example, content lacking the privacy phrase still gets its
                // license link.
                spannableStringBuilder.setSpan(new MyClickableSpan(LicenseNavigator.typePrivacyPolicy),
                        privacyPolicyRange[0], privacyPolicyRange[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(policySpan,
                        privacyPolicyRange[0], privacyPolicyRange[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (userLicenseRange[0] >= 0) {
                spannableStringBuilder.setSpan(new MyClickableSpan(LicenseNavigator.typeUserLicense),
                        userLicenseRange[0], userLicenseRange[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableStringBuilder.setSpan(conditionSpan,
                        userLicenseRange[0], userLicenseRange[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return spannableStringBuilder;
    }
}
