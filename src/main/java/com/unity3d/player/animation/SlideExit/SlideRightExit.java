package com.unity3d.player.animation.SlideExit;

import android.view.View;

import com.unity3d.player.animation.BaseAnimatorSet;

/**
 * Slides out to the right while fading out.
 */
public class SlideRightExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        move(view, false, "translationX", 0, 250);
    }
}
