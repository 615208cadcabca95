package com.unity3d.player.animation.BounceEnter;

import android.view.View;

import com.unity3d.player.animation.BaseAnimatorSet;

/**
 * Comes in from the left, bouncing, while fading in.
 */
public class BounceLeftEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        move(view, true, "translationX", -250, 30, -10, 0);
    }
}
