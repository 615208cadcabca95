/*
 * The ticks are built in code, one TextView per position, and each is tagged with its position.
 * One click handler reads the tag back, repaints the ticks and then notifies the listener.
 */
package com.unity3d.player.rate;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five ticks; a click on the n-th tick lights the first n, makes the rating n and tells the
 * listener.
 */
public class ProperRatingBar extends LinearLayout implements View.OnClickListener {
    private static final int TICKS = 5;
    private static final int LIT = 0xFFFFC107;

    /**
     * The rating stays 0 until a tick is clicked. After that it is always between 1 and 5.
     */
    private int mRating = 0;
    private RatingListener mListener;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 1; i <= TICKS; i++) {
            TextView tick = new TextView(context);
            tick.setText("\u2605");
            tick.setTextSize(36);
            tick.setTextColor(Color.GRAY);
            tick.setPadding(8, 0, 8, 0);
            // The tag is the tick's 1-based position, which onClick reads back as the new rating.
            tick.setTag(i);
            tick.setOnClickListener(this);
            addView(tick);
        }
    }

    public int getRating() {
        return mRating;
    }

    public void setListener(RatingListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View tick) {
        // Clicking the third tick gives tag 3, which lights children 0 to 2 and greys out 3 and 4.
        // With no listener set, only the colours change.
        mRating = (Integer) tick.getTag();
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < mRating ? LIT : Color.GRAY);
        }
        if (mListener != null) {
            mListener.onRatePicked(this);
        }
    }
}
