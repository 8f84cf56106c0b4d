/*
 * Creates one ImageView per entry of the path list when the pager asks for that page, loading each
 * image with Glide. On each page, a touch listener records where the finger lifted as a fraction
 * of the view's size, and the click listener that follows passes that fraction to the
 * PhotoViewClickListener. The list is held by reference, and getCount reads its size on every
 * call.
 */
package com.welnevan.image.selector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per image; a path ("/...") or a URL, both loaded with Glide. A tap on a page is
 * reported with the tap position as a fraction of the page's width and height.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y);
    }

    private final Context context;
    private final ArrayList<String> paths;
    /**
     * This may stay null, in which case taps do nothing.
     */
    private PhotoViewClickListener listener;

    public PhotoPagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(paths.get(position)).into(imageView);

        // This array is shared by the touch and click listeners of one page. On ACTION_UP the
        // touch listener stores the position and returns false, so the click listener still fires
        // and reads it. A tap at x 270 on a 1080 pixel wide view gives 0.25. The size check avoids
        // dividing by zero, and until the first recorded tap both values stay 0.
        final float[] tap = new float[2];
        imageView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0 && v.getHeight() > 0) {
                tap[0] = event.getX() / v.getWidth();
                tap[1] = event.getY() / v.getHeight();
            }
            return false;
        });
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnPhotoTapListener(v, tap[0], tap[1]);
            }
        });
        // The pager page is the ImageView itself, so isViewFromObject can compare the two by
        // identity and destroyItem can remove the object directly.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
