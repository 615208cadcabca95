/*
 * A titleless dialog with a transparent, dimmed background that plays an entry animation on its
 * content view and can play an exit animation before closing. setContentView inflates the layout
 * into realView and binds the caller's listener to three step buttons. show then disables and
 * masks each step that UnityApplication reports as finished. The animations default to bounce in
 * from the bottom and slide out to the bottom, and show(int) can pick another side. Dismiss
 * animates only after SetShowDismissAnimation(true).
 */
package com.unity3d.player.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityApplication;
import com.unity3d.player.animation.BaseAnimatorSet;
import com.unity3d.player.animation.BounceEnter.BounceBottomEnter;
import com.unity3d.player.animation.BounceEnter.BounceLeftEnter;
import com.unity3d.player.animation.BounceEnter.BounceRightEnter;
import com.unity3d.player.animation.BounceEnter.BounceTopEnter;
import com.unity3d.player.animation.SlideExit.SlideBottomExit;
import com.unity3d.player.animation.SlideExit.SlideLeftExit;
import com.unity3d.player.animation.SlideExit.SlideRightExit;
import com.unity3d.player.animation.SlideExit.SlideTopExit;
import com.nineoldandroids.animation.Animator;

import unity.template.R;

public class StepDialog extends Dialog{


    /**
     * Direction codes for show(int); any other value keeps the current animations.
     */
    public static final int FROM_TOP = 0;
    public static final int FROM_BOTTOM = 1;
    public static final int FROM_LEFT = 2;
    public static final int FROM_RIGHT = 3;

    protected   Context context;

    private View realView;
    View.OnClickListener mClickListener;
    /**
     * The constructor applies the theme and default animations, but setContentView must still run
     * before show, which reads realView.
     */
    public StepDialog(Context context,View.OnClickListener listener) {
        super(context);
        this.context = context;
        mClickListener = listener;
        setDialogTheme();
    }

    @Override
    public void show() {
        // Steps 1, 2 and 3 map to rate_app, follow_fb and share_app. A finished step has its
        // button disabled and its mask made visible, and nothing here re-enables them for this
        // instance.
        if(UnityApplication.GetStepFinished(1)){
            realView.findViewById(R.id.rate_app).setEnabled(false);
            realView.findViewById(R.id.step_1_mask).setVisibility(View.VISIBLE);
        }
        if(UnityApplication.GetStepFinished(2)){
            realView.findViewById(R.id.follow_fb).setEnabled(false);
            realView.findViewById(R.id.step_2_mask).setVisibility(View.VISIBLE);
        }
        if(UnityApplication.GetStepFinished(3)){
            realView.findViewById(R.id.share_app).setEnabled(false);
            realView.findViewById(R.id.step_3_mask).setVisibility(View.VISIBLE);
        }
        super.show();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Keeps the inflated view in realView for the id lookups and animations; the call below
        // goes to the View overload, not back into this method.
        realView = View.inflate(context, layoutResID,null);
        bindListener();
        setContentView(realView);
    }

    /**
     * Rebinds at once, so it must be called after setContentView; a null listener leaves the
     * earlier bindings in place.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
        bindListener();

    }

    private void bindListener(){
        if(mClickListener!=null){
            realView.findViewById(R.id.rate_app).setOnClickListener(mClickListener);
            realView.findViewById(R.id.follow_fb).setOnClickListener(mClickListener);
            realView.findViewById(R.id.share_app).setOnClickListener(mClickListener);
        }
    }

    public void show(int direct) {
        switch (direct){
            case FROM_TOP:
                showAnim = new BounceTopEnter();
                dismissAnim = new SlideTopExit();
                break;
            case FROM_BOTTOM:
                showAnim = new BounceBottomEnter();
                dismissAnim = new SlideBottomExit();
                break;
            case FROM_LEFT:
                showAnim = new BounceLeftEnter();
                dismissAnim = new SlideLeftExit();
                break;
            case FROM_RIGHT:
                showAnim = new BounceRightEnter();
                dismissAnim = new SlideRightExit();
                break;
        }
        // Sets the animations before show attaches the window, so the entry animation played in
        // onAttachedToWindow is the one chosen here.
        show();
    }
    private boolean isShowAnim;
    private boolean isDismissAnim;
    BaseAnimatorSet showAnim;
    BaseAnimatorSet dismissAnim;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from the constructor, before any content is set, which is when requestWindowFeature is
     * still allowed.
     */
    private void setDialogTheme() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        showAnim = new BounceBottomEnter();
        dismissAnim = new SlideBottomExit();
    }

    /**
     * Controls only whether dismiss animates; the entry animation plays either way.
     */
    public void SetShowDismissAnimation(boolean isShow){
        isDismissAnim = isShow;
    }

    @Override
    public void dismiss() {
        // With the flag off, the dialog closes at once. With it on, dismissAnim plays on realView
        // and superDismiss runs when the animation ends or is cancelled. Both paths reset the flag
        // to false, so only the first dismiss after SetShowDismissAnimation(true) is animated.
        if (!isDismissAnim) {
            super.dismiss();
        } else {
            // play the exit animation, then really dismiss when it ends or is cancelled
            dismissAnim.listener(new BaseAnimatorSet.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isDismissAnim = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isDismissAnim = false;
                    superDismiss();

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isDismissAnim = false;
                    superDismiss();
                }
            }).playOn(realView);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The entry animation starts each time the window is attached; isShowAnim only tracks
        // whether it is running.
        showAnim.listener(new BaseAnimatorSet.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShowAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isShowAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isShowAnim = false;
            }
        }).playOn(realView);
    }

    /**
     * Skips the animated dismiss override, so the animation callbacks can close the window without
     * starting the exit animation again.
     */
    public void superDismiss() {
        super.dismiss();
    }

}
