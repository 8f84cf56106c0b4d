package cn.welnevan.hussars.three.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Loads images (a URL or a local file path) with Glide.
 */
public class ImageViewGlide {

    /**
     * Shows the image in the view; defaultImg shows while it loads and when it can't be loaded.
     */
    public static void show(Context context, String url, ImageView imageView, int defaultImg) {
        Glide.with(context)
                .load(url)
                .placeholder(defaultImg)
                .error(defaultImg)
                .into(imageView);
    }

    /**
     * As above, decoding the image at most size x size pixels (thumbnails in lists).
     */
    public static void show(Context context, String url, ImageView imageView, int defaultImg, int size) {
        Glide.with(context)
                .load(url)
                .placeholder(defaultImg)
                .error(defaultImg)
                .override(size, size)
                .into(imageView);
    }

    /**
     * Loads the image as a Bitmap and hands it to the target.
     */
    public static void showForBitmap(Context context, String url, CustomTarget<Bitmap> target) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(target);
    }
}
