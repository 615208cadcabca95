package com.unity3d.player.animation.BounceEnter;

import android.view.View;

import com.unity3d.player.animation.BaseAnimatorSet;

/**
 * Rises from below, bouncing, while fading in.
 */
public class BounceBottomEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        move(view, true, "translationY", 250, -30, 10, 0);
    }
}
