package com.unity3d.player.animation.BounceEnter;

import android.view.View;

import com.unity3d.player.animation.BaseAnimatorSet;

/**
 * Drops in from above, bouncing, while fading in.
 */
public class BounceTopEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        move(view, true, "translationY", -250, 30, -10, 0);
    }
}
