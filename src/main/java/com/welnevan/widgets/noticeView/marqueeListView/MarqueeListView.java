/*
 * Builds one vertical stack of rows per group as a ViewFlipper child and flips between the
 * children every 3 seconds. The next group slides up from below while the current one slides out
 * at the top over 500 ms. Row positions run across all groups in order, and a row's tap hands its
 * position and entity to the listener that is set at the time of the tap.
 */
package com.welnevan.widgets.noticeView.marqueeListView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welnevan.widgets.noticeView.marqueeListView.bean.MarqueeListEntity;

import java.util.List;

/**
 * A vertical notice marquee: shows one group of rows at a time and scrolls up to the next group
 * every few seconds. A tap on a row reports its position in the whole list and its entity.
 */
public class MarqueeListView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, MarqueeListEntity entity);
    }

    /**
     * Both values are in milliseconds.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private OnItemClickListener onItemClickListener;

    public MarqueeListView(Context context) {
        this(context, null);
    }

    public MarqueeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Offsets are fractions of the view's own height: the next group enters from one height
        // below, and the current one leaves to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows the groups in turn, each group as rows one below the other. */
    public void startWithList(List<? extends List<MarqueeListEntity>> groups) {
        // Stopping and clearing first lets a second call replace the groups instead of adding to
        // them.
        stopFlipping();
        removeAllViews();
        // Example: groups of 2 and 3 rows give positions 0 and 1, then 2, 3 and 4.
        int position = 0;
        for (List<MarqueeListEntity> group : groups) {
            LinearLayout groupView = new LinearLayout(getContext());
            groupView.setOrientation(LinearLayout.VERTICAL);
            for (MarqueeListEntity entity : group) {
                groupView.addView(createRow(position++, entity));
            }
            addView(groupView);
        }
        // A single group, or none, is shown without flipping.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    private View createRow(final int position, final MarqueeListEntity entity) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, dp(4), 0, dp(4));
        // 0 is never a valid resource id, so it means no icon. The icon is a 6 dp square followed
        // by a 6 dp gap.
        if (entity.getIconRes() != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(entity.getIconRes());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.rightMargin = dp(6);
            row.addView(icon, lp);
        }
        TextView title = new TextView(getContext());
        title.setText(entity.getTitle());
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the title all the space left after the icon and date; it
        // stays on one line and is cut with an ellipsis.
        row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The date view is added only for non-empty text.
        if (!TextUtils.isEmpty(entity.getDate())) {
            TextView date = new TextView(getContext());
            date.setText(entity.getDate());
            date.setTextColor(Color.GRAY);
            date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            row.addView(date);
        }
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after startWithList still gets the
                // taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, entity);
                }
            }
        });
        return row;
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
