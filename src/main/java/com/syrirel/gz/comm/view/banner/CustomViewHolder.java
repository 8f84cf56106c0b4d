/*
 * Creates one banner page per slide: an ImageView, cropped to cover the page, that Glide fills
 * asynchronously from the slide's url.
 */
package com.syrirel.gz.comm.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welnevan.banner.nice.holder.BannerViewHolder;
import com.syrirel.gz.hhg.model.domain.SlideshowListBean;

/**
 * A banner page showing the slide's image from its url.
 */
public class CustomViewHolder implements BannerViewHolder<SlideshowListBean> {
    @Override
    public View createView(Context context, int position, SlideshowListBean data) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide ties the request to the given context's lifecycle.
        Glide.with(context).load(data.getUrl()).into(imageView);
        return imageView;
    }
}
