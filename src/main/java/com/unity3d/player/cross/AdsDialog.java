package com.unity3d.player.cross;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.unity3d.player.animation.BaseAnimatorSet;
import com.unity3d.player.animation.SlideExit.SlideBottomExit;

/**
 * Dialog of the cross-promotion ads. Back may be turned off for forced ads, and dismiss slides the
 * dialog out before it closes unless that is turned off.
 */
public class AdsDialog extends Dialog {
    private boolean mShowDismissAnimation = true;

    public AdsDialog(Activity activity) {
        super(activity);
    }

    public void DisableCancelAble() {
        setCancelable(false);
    }

    public void EnableCancelAble() {
        setCancelable(true);
    }

    public void SetShowDismissAnimation(boolean isShow) {
        mShowDismissAnimation = isShow;
    }

    @Override
    public void dismiss() {
        if (!mShowDismissAnimation || !isShowing()) {
            super.dismiss();
            return;
        }
        final View view = getWindow().getDecorView();
        new SlideBottomExit().listener(new BaseAnimatorSet.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AdsDialog.super.dismiss();
                // the dialog is shown again later: bring its view back
                BaseAnimatorSet.reset(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        }).playOn(view);
    }
}
