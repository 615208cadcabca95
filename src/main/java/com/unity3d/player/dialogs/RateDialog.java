package com.unity3d.player.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.unity3d.player.rate.ProperRatingBar;
import com.unity3d.player.rate.RatingListener;

import unity.template.R;

/**
 * The rate dialog: its content binds rate_cancel to the click listener and the rating bar to the
 * rating listener.
 */
public class RateDialog extends Dialog {
    private final View.OnClickListener mClickListener;
    private final RatingListener mRatingListener;

    public RateDialog(Activity activity, View.OnClickListener clickListener, RatingListener ratingListener) {
        super(activity);
        mClickListener = clickListener;
        mRatingListener = ratingListener;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findViewById(R.id.rate_cancel).setOnClickListener(mClickListener);
        ((ProperRatingBar) findViewById(R.id.rate_bar)).setListener(mRatingListener);
    }
}
