/*
 * Builds one banner page per SlideShowEntity: it inflates banner_ad_item, finds image1 and has
 * Glide load the entity's URL into it, with no placeholder or error image.
 */
package com.syrirel.gz.hhg.view.ahc.zhenjie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welnevan.banner.nice.holder.BannerViewHolder;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.zhenjie.SlideShowEntity;

public class ZhenJieBannerViewHolder implements BannerViewHolder<SlideShowEntity> {
    @Override
    public View createView(Context context, int position, SlideShowEntity data) {
        // No parent is given, so the page view is returned unattached for the banner to place.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_ad_item, null);
        ImageView imageView =view.findViewById(R.id.image1);

        Glide.with(context).load(data.getUrl()).into(imageView);
        return view;
    }
}
