package com.unity3d.player.animation.SlideExit;

import android.view.View;

import com.unity3d.player.animation.BaseAnimatorSet;

/**
 * Slides up and out while fading out.
 */
public class SlideTopExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        move(view, false, "translationY", 0, -250);
    }
}
