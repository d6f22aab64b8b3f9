/*
 * Row of five tappable star images where tapping the n-th star fills stars 1 through n and reports
 * n to an optional listener. The constructor builds the stars, and each click listener captures
 * its own 1-based rating and calls setRating, which redraws every star and then notifies.
 */
package com.renlevio.onenotice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlevio.onenotice.R;

/**
 * 五颗星的评分条，点第 n 颗星评 n 分并通知 OnRatingChangeListener。
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private ImageView[] mStars = new ImageView[STAR_COUNT];
    private OnRatingChangeListener mListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 4dp is converted to pixels; for example, a density of 2.0 gives 8px of padding on each
        // side of every star.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final local so each anonymous listener keeps its own value: star index
            // 0 rates 1 and index 4 rates 5.
            final int rating = i + 1;
            mStars[i] = new ImageView(context);
            mStars[i].setImageResource(R.mipmap.yellow_stars);
            mStars[i].setPadding(padding, padding, padding, padding);
            mStars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(rating);
                }
            });
            addView(mStars[i]);
        }
    }

    private void setRating(int rating) {
        for (int i = 0; i < STAR_COUNT; i++) {
            // Stars whose index is below rating are filled. Rating 3 fills stars 0, 1 and 2 and
            // outlines 3 and 4, so tapping a lower star clears the higher ones.
            mStars[i].setImageResource(i < rating ? R.mipmap.yellow_stars_fill : R.mipmap.yellow_stars);
        }
        // Stars are redrawn even when no listener is set; the int rating reaches the listener
        // widened to a float, so 3 becomes 3.0.
        if (mListener != null) {
            mListener.onRatingChange(rating);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
