/*
 * Binds one banner page from the main_item_custom_view layout by setting its image from the bean
 * and fading it from transparent to opaque over 1.5 seconds.
 */
package com.syvotia.main.banner;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.syvotia.main.R;
import com.syvotia.main.bean.CustomBean;
import com.zhpan.bannerview.holder.ViewHolder;

/**
 * 自定义布局banner的ViewHolder
 */
public class CustomBannerViewHolder implements ViewHolder<CustomBean> {


    private OnBannerClickListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.main_item_custom_view;
    }

    @Override
    public void onBind(View view, CustomBean data, int position, int size) {
        ImageView bannerImg = view.findViewById(R.id.banner_image);

        bannerImg.setImageResource(data.getImageRes());

        //渐显动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(bannerImg, "alpha", 0, 1);
        animator.setDuration(1500);
        animator.start();

    }

    public void setListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public interface OnBannerClickListener {
        void onItemClick(View view, int position);
    }
}
