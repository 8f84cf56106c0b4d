/*
 * Creates one banner page per drawable resource id, shown centre-cropped to fill the page.
 */
package com.syrirel.gz.comm.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welnevan.banner.nice.holder.BannerViewHolder;

/**
 * A banner page showing a drawable resource.
 */
public class StaticViewHolder implements BannerViewHolder<Integer> {
    @Override
    public View createView(Context context, int position, Integer data) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The Integer is unboxed here, so a null entry throws NullPointerException.
        imageView.setImageResource(data);
        return imageView;
    }
}
