/*
 * Row of five star images showing a whole-number rating. The constructor inflates the layout and
 * starts at rating 0. Each setRating call clears the inner view_rating row and rebuilds it, so it
 * can be called again at any time. Ratings from 1 to 4 are built inline, and values outside that
 * range go to addRating for a uniform row.
 */
package com.quarevik.misdeed.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

/**
 * 评分星星
 */
public class RatingStarBar extends LinearLayout {
    public RatingStarBar(Context context) {
        this(context,null);
    }

    public RatingStarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingStarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_rating_bar, this);
        // The initial state is five gray stars from addRating.
        setRating(0);
    }

    /**
     * rating is the number of red stars. Values of 0 or less, and of 5 or more, use the compact
     * all-gray or all-red row, with smaller 10 dp stars and 2.5 dp margins.
     */
    public void setRating(int rating) {
        if (rating <= 0) {
            addRating(false);
            return;
        }
        if (rating >= 5) {
            addRating(true);
            return;
        }
        LinearLayout ratingView = findViewById(R.id.view_rating);
        // Clearing the row first keeps repeated calls from stacking stars.
        ratingView.removeAllViews();
        int margins = ScreenUtils.getInstance().dpToPxInt(3);
        int starSize = ScreenUtils.getInstance().dpToPxInt(12);
        // Ratings 1 to 4 draw that many red stars and then 5 - rating gray ones, always five stars of 12 dp
        // in total.
        for (int i = 0; i < rating; i++) {
            ImageView imageView = new ImageView(getContext());
            // Inside this loop i is always below rating, so this always picks the red image.
            imageView.setImageResource(rating > i ? R.drawable.rating_lebcs_kqi_chdef_uqf_red : R.drawable.rating_ewggxj_thl_zias_bjgsha_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(starSize, starSize);
            // The first star has no left margin; every later star gets 3 dp on both sides.
            layoutParams.setMargins(i == 0 ? 0 : margins, 0, margins, 0);
            ratingView.addView(imageView, layoutParams);
        }
        for (int i = 0; i < 5 - rating; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.rating_ewggxj_thl_zias_bjgsha_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(starSize, starSize);
            // rating is at least 1 here, so every gray star gets the 3 dp left margin that
            // separates it from the red stars.
            layoutParams.setMargins(rating == 0 ? 0 : margins, 0, margins, 0);
            ratingView.addView(imageView, layoutParams);
        }
    }

    /**
     * light picks red or gray for all five stars. Every star, the first included, gets equal
     * margins on both sides.
     */
    private void addRating(boolean light) {
        LinearLayout ratingView = findViewById(R.id.view_rating);
        ratingView.removeAllViews();
        int margins = ScreenUtils.getInstance().dpToPxInt(2.5f);
        int starSize = ScreenUtils.getInstance().dpToPxInt(10);
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(light ? R.drawable.rating_lebcs_kqi_chdef_uqf_red : R.drawable.rating_ewggxj_thl_zias_bjgsha_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(starSize, starSize);
            layoutParams.setMargins(margins, 0, margins, 0);
            ratingView.addView(imageView, layoutParams);
        }
    }
}
