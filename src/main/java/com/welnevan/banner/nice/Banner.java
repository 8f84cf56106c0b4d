/*
 * Wraps a ViewPager whose adapter asks the holder for one view per item and reports clicks with
 * the item list and position. A bottom row of dot views is recoloured on each page change. The
 * configuration setters only store values; start() applies them by installing a fresh adapter,
 * building the dots and scheduling play. Auto play is a self-reposting main-thread task that is
 * removed on detach and scheduled again on attach, but only once start() has run.
 */
package com.welnevan.banner.nice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnevan.banner.nice.holder.BannerViewHolder;
import com.welnevan.banner.nice.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging banner: each item becomes a page built by a {@link BannerViewHolder}; with auto play the
 * pages advance every delay time, wrapping to the first. A click on a page reports its position.
 * Style 1 shows a row of circle indicators at the bottom.
 */
public class Banner extends FrameLayout {

    /**
     * This is the only style value start() reacts to; any other value draws no dots.
     */
    private static final int CIRCLE_INDICATOR = 1;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The banner's own copy of the items, filled by setPages and read by the adapter and the play
     * task.
     */
    private final List<Object> pages = new ArrayList<>();
    private BannerViewHolder<Object> holder;
    private OnBannerClickListener listener;
    private boolean autoPlay;
    private int bannerStyle;
    private int delayTime = 2000;
    /**
     * Set by start(); it lets onAttachedToWindow resume play only after the banner has been
     * started.
     */
    private boolean started;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // Steps one page forward and wraps, so with 3 pages the order is 0, 1, 2, 0. The
                // task re-posts itself only while there is more than one page.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> Banner setPages(List<T> pages, BannerViewHolder<T> holder) {
        this.pages.clear();
        this.pages.addAll(pages);
        // The cast is unchecked; it holds because the holder and the copied items come from the
        // same call. Nothing is rebuilt until start().
        this.holder = (BannerViewHolder<Object>) holder;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The class needs a public no-argument constructor; true reverses the pages' drawing
            // order.
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so a bad transformer class fails at this
            // call.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        // The value is read at the next post, so a change made during play applies after the
        // pending step.
        this.delayTime = delayTime;
        return this;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /** Builds the pages and the indicator, shows the first page and starts auto play. */
    public void start() {
        // A new adapter rebuilds every page from the current items and holder.
        viewPager.setAdapter(new BannerAdapter());
        indicator.removeAllViews();
        if (bannerStyle == CIRCLE_INDICATOR && pages.size() > 1) {
            for (int i = 0; i < pages.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                indicator.addView(dot, lp);
            }
        }
        viewPager.setCurrentItem(0);
        // The first dot is coloured directly, since moving to the page already shown need not
        // raise onPageSelected.
        selectIndicator(0);
        started = true;
        startPlay();
    }

    private void startPlay() {
        // Removing first keeps at most one step pending, however often start or attach runs.
        handler.removeCallbacks(playTask);
        if (started && autoPlay && pages.size() > 1) {
            handler.postDelayed(playTask, delayTime);
        }
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The selected dot is solid white and the rest are white at about half alpha; with no
            // dots the loop does nothing.
            circle.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private int dp(int dp) {
        // Converts dp to pixels and truncates, so fractions are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = holder.createView(getContext(), position, pages.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the banner's own list, not a copy, with the position captured
                        // when the page was built.
                        listener.onBannerClick(pages, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
