/*
 * start() passes the start position and the paths to a new screen. onCreate copies the paths,
 * builds a black full-screen pager with an index label on top, attaches a PhotoPagerAdapter with
 * this activity as its tap listener, jumps to the start position and refreshes the label whenever
 * a page is selected. Any tap on an image finishes the screen.
 */
package com.welnevan.image.selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welnevan.image.selector.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows images full screen, one page each, starting at the given position, with "n/total" at
 * the top. A tap on an image closes the screen.
 */
public class PhotoPreviewActivity extends AppCompatActivity implements PhotoPagerAdapter.PhotoViewClickListener {

    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";

    private ViewPagerFixed viewPager;
    private TextView indexTv;
    private ArrayList<String> paths;

    public static void start(Activity activity, int position, ArrayList<String> paths) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(EXTRA_CURRENT_ITEM, position);
        intent.putStringArrayListExtra(EXTRA_PHOTOS, paths);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a fresh list that is filled only when the extra exists, so the adapter never
        // sees null. A missing extra gives an empty pager.
        paths = new ArrayList<>();
        ArrayList<String> photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (photos != null) {
            paths.addAll(photos);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPagerFixed(this);
        // The code-built pager gets a generated id, because Android saves and restores a view's
        // state only when it has an id.
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        indexTv = new TextView(this);
        indexTv.setTextColor(Color.WHITE);
        // A plain setTextSize value is read as sp.
        indexTv.setTextSize(16);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        indexTv.setPadding(pad, pad, pad, pad);
        root.addView(indexTv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, paths);
        adapter.setPhotoViewClickListener(this);
        viewPager.setAdapter(adapter);
        // ViewPager clamps an out-of-range position into the valid range. The page-change listener
        // is attached after this jump, so the explicit updateIndex call below sets the first
        // label.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        updateIndex();
    }

    private void updateIndex() {
        // The page index is shown 1-based: page 0 of 5 reads "1/5". Locale.ROOT keeps the digits
        // ASCII on every device locale.
        indexTv.setText(String.format(Locale.ROOT, "%d/%d", viewPager.getCurrentItem() + 1, paths.size()));
    }

    @Override
    public void OnPhotoTapListener(View view, float x, float y) {
        finish();
    }
}
