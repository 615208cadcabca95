/*
 * Static factories that build the app's dialogs: ad dialogs as AdsDialog, and the rate and step
 * dialogs as their own types. Each factory sets a layout and, where that layout has them, wires
 * buttons to the caller's listener. Most request a window with no title before setContentView,
 * because Android only accepts window features before content is added. Listener binding sits in
 * try blocks, so a layout missing an expected id prints a stack trace and the dialog is still
 * returned with some listeners unbound.
 */
package com.unity3d.player.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.unity3d.player.cross.AdsDialog;
import com.unity3d.player.events.ShowAdmobRectBannerEvent;
import com.unity3d.player.rate.RatingListener;
import com.unity3d.player.uifragments.UnityWebViewClient;

import org.greenrobot.eventbus.EventBus;

import unity.template.R;

public class DialogManager {
    public static Dialog CreateStartDialog(Activity activity, View.OnClickListener clickListener){
        Dialog mDialog = new AdsDialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_start);
        try {
            mDialog.findViewById(R.id.start_ad).setOnClickListener(clickListener);
            mDialog.findViewById(R.id.start_ad_close).setOnClickListener(clickListener);
        }catch (Exception e){
            e.printStackTrace();
        }
        return mDialog;
    }
    /**
     * Wires the same start-ad buttons as the start dialog and adds a WebView. loadUrl is called
     * here, when the dialog is created, not when it is shown.
     */
    public static Dialog CreateMoreDialog(Activity activity, View.OnClickListener clickListener,String loadurl){
        Dialog mDialog = new AdsDialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_more_web);
        try {
            mDialog.findViewById(R.id.start_ad).setOnClickListener(clickListener);
            mDialog.findViewById(R.id.start_ad_close).setOnClickListener(clickListener);
            WebView web = mDialog.findViewById(R.id.more_webview);
            if(web != null) {
                web.setWebViewClient(new UnityWebViewClient());
                web.loadUrl(loadurl);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mDialog;
    }
    /**
     * Keeps the default title feature and binds no listener; touching outside the window does not
     * close it.
     */
    public static Dialog CreateAdsDialog(Activity activity,View.OnClickListener clickListener){
        Dialog mDialog = new AdsDialog(activity);
        mDialog.setContentView(R.layout.dialog_ads);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }


    public static Dialog CreateExitDialog(Activity activity,View.OnClickListener clickListener){
        Dialog mDialog = new AdsDialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_exit);
        try {
            mDialog.findViewById(R.id.exit_ad).setOnClickListener(clickListener);
            mDialog.findViewById(R.id.exit_ad_exit_app).setOnClickListener(clickListener);
            mDialog.findViewById(R.id.exit_ad_close).setOnClickListener(clickListener);
        }catch (Exception e){
            e.printStackTrace();
        }
        return mDialog;
    }
    public static Dialog CreateExitMoneyDialog(Activity activity,View.OnClickListener clickListener){
        Dialog mDialog = new AdsDialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_money_exit);
        try {
            //request rect banner
            RelativeLayout moneyAd = mDialog.findViewById(R.id.exit_money_ad);
            // The rect banner is requested through EventBus at creation time, with the activity, 0
            // and the container it should fill, rather than when the dialog is shown.
            EventBus.getDefault().post(new ShowAdmobRectBannerEvent(activity,0,moneyAd));

            mDialog.findViewById(R.id.exit_money_ad_exit_app).setOnClickListener(clickListener);
            mDialog.findViewById(R.id.exit_money_ad_close).setOnClickListener(clickListener);
        }catch (Exception e){
            e.printStackTrace();
        }
        return mDialog;
    }
    /**
     * Returns a bare titleless Dialog with no content view or listeners; callers set its content
     * themselves.
     */
    public static Dialog CreateShareDialog(Activity activity,View.OnClickListener clickListener){
        Dialog mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return mDialog;
    }

    /**
     * RateDialog receives both listeners in its constructor; setCancelable(true) lets the back key
     * close it.
     */
    public static RateDialog CreateRateDialog(Activity activity,View.OnClickListener clickListener,RatingListener ratingListener){
        RateDialog rateDialog = new RateDialog(activity,clickListener,ratingListener);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.dialog_rate);
        // A transparent window background, so only the layout's own background shows.
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.setCancelable(true);
        return  rateDialog;
    }

    /**
     * StepDialog binds rate_app, follow_fb and share_app inside its own setContentView, so the
     * layout set here must contain those ids. Its constructor has already applied the no-title
     * feature and transparent background that these calls repeat.
     */
    public static StepDialog CreateStepDialog(Activity activity,View.OnClickListener clickListener){
        StepDialog stepDialog = new StepDialog(activity,clickListener);
        stepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stepDialog.setContentView(R.layout.dialog_rate);
        stepDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        stepDialog.setCancelable(true);
        return  stepDialog;
    }
}
