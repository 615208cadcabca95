/*
 * Shows cross-promotion dialogs: a start ad and an exit ad picked from the local ad database, plus
 * an exit dialog that hosts a rectangular banner. Init must run first; it creates the three
 * dialogs with this object as their click listener, and onClick then routes their buttons by view
 * id. A picked ad is shown only when its big image bitmap is available. Each showing posts an
 * analytics event and saves the ad with its show count raised by one. Both exit-app buttons close
 * their dialog without animation and finish the activity.
 */
package com.unity3d.player.cross;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.unity3d.player.UnityApplication;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.dialogs.DialogManager;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.utils.SDKUtil;
import com.unity3d.player.webimage.WebImage;

import org.greenrobot.eventbus.EventBus;

import unity.template.R;

public class CrossAd implements View.OnClickListener {
    private Activity mActivity;
    private Dialog mStartDialog;
    private Dialog mExitDialog;
    private Dialog mExitMoneyDialog;

    public void Init(Activity activity){
        mActivity = activity;
        mStartDialog = DialogManager.CreateStartDialog(mActivity,this);
        mExitDialog = DialogManager.CreateExitDialog(mActivity,this);
        mExitMoneyDialog = DialogManager.CreateExitMoneyDialog(mActivity,this);
    }

    /**
     *  显示出去的广告（如果设置的是强制，不能取消)
     * @param onAd 指定一个互跳广告
     */
    public boolean ShowStart(AdsDb onAd){
        boolean bShowDialog = false;
        if(onAd == null || mStartDialog == null){
            EventBus.getDefault().post(new ShowAdmobBigEvent(false));
            return bShowDialog;
        }
        WebImage img = new WebImage(onAd.getBigUrl());
        // The bitmap is fetched through WebImage at call time. When it is null, the URL is still
        // stored as the tag, but nothing is shown, the count is unchanged and false is returned.
        Bitmap bmp = img.getBitmap(mActivity);
        ImageView ad = mStartDialog.findViewById(R.id.start_ad);
        // The click URL is kept in the view tag so onClick can read it back when the image is
        // tapped.
        ad.setTag(onAd.getAdurl());
        if(bmp !=null){
            EventBus.getDefault().post(new AnalyticsEvent("show_start_ad",onAd.getAdurl()));
            ad.setImageBitmap(bmp);
            // The cast relies on DialogManager having created these dialogs as AdsDialog.
            if(onAd.getIsForce()){
                //强制广告的时候，代码中设置dialog不允许用户返回键取消
                ((AdsDialog)mStartDialog).DisableCancelAble();
            }else{
                ((AdsDialog)mStartDialog).EnableCancelAble();
            }
            mStartDialog.show();
            bShowDialog = true;
            // The count is raised only after the dialog is shown, so an ad shown 2 times is saved
            // with 3.
            onAd.setShowTimes(onAd.getShowTimes()+1);
            Dbutils.SaveAdsDb(mActivity,onAd);
        }
        return bShowDialog;
    }

    /**
     * 显示广告，开始时从数据库挑选一个广告显示
     */
    public boolean ShowStart(){
        AdsDb onAd = Dbutils.PickOneAds(mActivity,true);
        return ShowStart(onAd);
    }

    /**
     * 有矩形广告时显示退出广告对话框
     */
    public boolean ShowMoneyExit(){
        boolean bShowDialog = false;
        try{
            // Shown only when the application reports Facebook rect ads; any exception, such as a
            // null dialog before Init, is swallowed and false is returned.
            if(((UnityApplication)mActivity.getApplicationContext()).HasFbRectAds()){
                mExitMoneyDialog.show();
                bShowDialog = true;
            }
        } catch (Exception e){
        }

        return bShowDialog;
    }

    /**
     * 显示退出广告,如果点击了exit app 按钮，才退出应用
     */
    public boolean ShowExit(){
        boolean bShowDialog = false;
        // Picks an ad with the same true argument as ShowStart and follows the same image, force
        // and counting steps, but posts no fallback event when no ad is found.
        AdsDb onAd = Dbutils.PickOneAds(mActivity,true);
        if(onAd == null || mExitDialog == null){
            return bShowDialog;
        }
        WebImage img = new WebImage(onAd.getBigUrl());
        Bitmap bmp = img.getBitmap(mActivity);
        ImageView ad = mExitDialog.findViewById(R.id.exit_ad);
        ad.setTag(onAd.getAdurl());
        if(bmp !=null){
            EventBus.getDefault().post(new AnalyticsEvent("show_exit_ad",onAd.getAdurl()));
            ad.setImageBitmap(bmp);
            if(onAd.getIsForce()){
                //强制广告的时候，代码中设置dialog不允许用户返回键取消
                ((AdsDialog)mExitDialog).DisableCancelAble();
            }else{
                ((AdsDialog)mExitDialog).EnableCancelAble();
            }
            mExitDialog.show();
            bShowDialog = true;
            onAd.setShowTimes(onAd.getShowTimes()+1);
            Dbutils.SaveAdsDb(mActivity,onAd);
        }
        return bShowDialog;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.start_ad_close){//关闭进入广告
            if(mStartDialog !=null) mStartDialog.dismiss();
        }
        else if(view.getId() == R.id.exit_ad_close){ //关闭退出广告
            // The exit dialogs are closed with cancel, which also fires any cancel listener, while
            // the start dialog uses plain dismiss.
            if(mExitDialog !=null) mExitDialog.cancel();
        }
        else if(view.getId() == R.id.exit_money_ad_close){ //关闭矩形退出广告
            if(mExitMoneyDialog !=null) mExitMoneyDialog.cancel();
        }
        else if(view.getId() == R.id.exit_ad_exit_app){
            ((AdsDialog) mExitDialog).SetShowDismissAnimation(false);
            // The dismiss animation was switched off just above, so the dialog closes at once
            // before the activity finishes.
            if(mExitDialog !=null){
                mExitDialog.dismiss();
            }
            if (mActivity!=null){
                mActivity.finish();
            }
        }
        else if(view.getId() == R.id.exit_money_ad_exit_app){
            ((AdsDialog) mExitMoneyDialog).SetShowDismissAnimation(false);
            if(mExitMoneyDialog !=null){
                mExitMoneyDialog.dismiss();
            }
            if (mActivity!=null){
                mActivity.finish();
            }
        }
        else if(view.getId() == R.id.exit_ad_close){ //关闭退出广告
            if(mExitDialog !=null) mExitDialog.dismiss();
        }
        else if(view.getId() == R.id.start_ad){//点击进入广告
            // Start ad tap: the URL stored as the tag in ShowStart is logged as a click, then the
            // dialog closes and the URL is opened.
            View ad = mStartDialog.findViewById(R.id.start_ad);
            String url = (String)ad.getTag();
            EventBus.getDefault().post(new AnalyticsEvent("click_start_ad",url));
            if(mStartDialog !=null) mStartDialog.dismiss();
            SDKUtil.OpenUrl(mActivity,url);
        }
        else if(view.getId() == R.id.exit_ad){//点击退出广告
            // Exit ad tap opens the URL before dismissing, the reverse of the start ad order.
            View ad = mExitDialog.findViewById(R.id.exit_ad);
            String url = (String)ad.getTag();
            EventBus.getDefault().post(new AnalyticsEvent("click_exit_ad",url));
            SDKUtil.OpenUrl(mActivity,url);
            if(mExitDialog !=null) mExitDialog.dismiss();
        }
    }
}
