/*
 * Names page transformer classes for Banner's animation setter.
 */
package com.welnevan.banner.nice;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page animations for {@link Banner#setBannerAnimation(Class)}.
 */
public class Transformer {

    /** The plain slide of ViewPager. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /**
     * Leaves the page untouched, so ViewPager's normal slide is all that shows.
     */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
        }
    }
}
