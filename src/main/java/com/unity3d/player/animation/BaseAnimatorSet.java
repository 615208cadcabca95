package com.unity3d.player.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * An animation of a dialog's view: a move along one axis with a fade, played from the view's rest
 * position.
 */
public abstract class BaseAnimatorSet {
    public interface AnimatorListener extends Animator.AnimatorListener {
    }

    protected long duration = 500;
    protected AnimatorSet animatorSet;
    private AnimatorListener mListener;

    public abstract void setAnimation(View view);

    public BaseAnimatorSet listener(AnimatorListener listener) {
        mListener = listener;
        return this;
    }

    public void playOn(View view) {
        reset(view);
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        if (mListener != null) {
            animatorSet.addListener(mListener);
        }
        animatorSet.start();
    }

    public static void reset(View view) {
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    /**
     * Moves along property ("translationX" or "translationY") through the given dp values while
     * fading in (enter) or out.
     */
    protected void move(View view, boolean enter, String property, float... dps) {
        float density = view.getResources().getDisplayMetrics().density;
        for (int i = 0; i < dps.length; i++) {
            dps[i] *= density;
        }
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, property, dps),
                ObjectAnimator.ofFloat(view, "alpha", enter ? 0 : 1, enter ? 1 : 0));
    }
}
