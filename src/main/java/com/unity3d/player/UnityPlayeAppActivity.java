/*
 * Abstract base activity that wires up in-app billing, Unity Ads, AWS services, a cross-promotion
 * ad and a rate dialog, and talks to the rest of the app mostly through the default EventBus. It
 * registers on the bus in onCreate and unregisters in onDestroy. Its subscribers turn generic
 * banner, big-ad and reward requests into AdMob events, show Unity or rating UI, or start
 * purchases. Rewards go out as PaymentEvent posts: after a purchase, after a completed Unity ad
 * depending on mGameType, or in onResume when a share or follow kept the app away longer than
 * MIN_INTERVAL_TIME. Subclasses supply game paths, URLs and the debug switch through the abstract
 * methods.
 */
package com.unity3d.player;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.lanterix.NewUtil;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.aws.AwsAnalyticsHolder;
import com.unity3d.player.aws.AwsNotificationHolder;
import com.unity3d.player.aws.AwsPinpointHolder;
import com.unity3d.player.cross.CrossAd;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.db.bean.RateDb;
import com.unity3d.player.dialogs.DialogManager;
import com.unity3d.player.dialogs.RateDialog;
import com.unity3d.player.dialogs.TextDialog;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.BuyProductEvent;
import com.unity3d.player.events.H5RewardEvent;
import com.unity3d.player.events.LoadRewardEvent;
import com.unity3d.player.events.PaymentEvent;
import com.unity3d.player.events.QuitEvent;
import com.unity3d.player.events.ShowAdmobBannerEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowAdmobReward;
import com.unity3d.player.events.ShowBannerEvent;
import com.unity3d.player.events.ShowBigEvent;
import com.unity3d.player.events.ShowCrossEvent;
import com.unity3d.player.events.ShowRateEvent;
import com.unity3d.player.events.ShowReward;
import com.unity3d.player.events.ShowUnityReward;
import com.unity3d.player.events.SwitchToGameTabEvent;
import com.unity3d.player.rate.ProperRatingBar;
import com.unity3d.player.rate.RatingListener;
import com.unity3d.player.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unity.template.R;

public abstract class UnityPlayeAppActivity extends AppCompatActivity implements View.OnClickListener, RatingListener,
        BillingProcessor.IBillingHandler,
        IUnityAdsListener {

    /**
     * Loaded from RateDb in onCreate; stays 0 if that lookup fails.
     */
    protected int quitTimes = 0;
    /**
     * Milliseconds a share or follow must keep the app paused to earn its reward; onResume
     * requires the elapsed time to be strictly greater.
     */
    protected long MIN_INTERVAL_TIME = 5000L;
    protected static int adCount = 0;
    protected Dialog mTextDialog;
    private boolean mIsSharing;
    private boolean mIsFollowing;
    protected SPUtils mSputils;
    private CrossAd mCrossAd;
    public abstract int CountDownTimes();
    public abstract String GetFacebookPageUrl();
    public abstract String GetGameGuideIconUrl();
    public abstract String GetGameFilePath();
    public abstract String GetGameFileName();
    public abstract String GetGameDescriptionUrl();
    public abstract Class<?> GetGameEmuClass();
    public abstract void DoStartGame();
    public abstract boolean IsDebug();
    RateDialog mRateDialog = null;
    private Dialog promote;
    protected Dialog RequestCodeDialog;
    private Dialog mPaymentDlg;
    AdsDb mShowAds = null;
    private BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering first keeps this instance subscribed even if a later setup step fails;
        // onDestroy must unregister it, or the bus keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this);


        //Purchase
        try {
            if (!BillingProcessor.isIabServiceAvailable(this)) {
            }
            // Any failure here, including a failed cast to UnityApplication, leaves bp null;
            // onActivityResult and onDestroy test for null, and the purchase handler is wrapped in
            // a catch.
            bp = new BillingProcessor(this, ((UnityApplication)getApplicationContext()).GetIAPKey(), this);
        } catch (Exception | Error e) {
        }

        try {
            // Passing this as the listener routes completion to onUnityAdsFinish; IsDebug()
            // selects test mode.
            UnityAds.initialize(this, ((UnityApplication) getApplication()).GetUnityAdsId(), this, IsDebug());
        } catch (Exception | Error e) {
        }

        mFollowStartTime = 0;
        mSputils = new SPUtils(this, "count");
        // The AWS services start in sequence inside one try, so the first exception silently skips
        // all later ones.
        try {
            // Pinpoint
            AwsPinpointHolder.GetInstance().Init(this);
            // Analytics
            AwsAnalyticsHolder.GetInstance().Init(this);
            // Gcm
            String mGcmSenderId = ((UnityApplication)getApplicationContext()).GetGcmSenderId();
            AwsNotificationHolder.GetInstance().Init(this, mGcmSenderId);
            // Cognito
            AWSMobileClient.getInstance().initialize(this).execute();
        } catch (Exception e) {
        }

        try {
            RateDb rateDb = Dbutils.GetRateDb(this);
            // A null RateDb throws here and is swallowed, leaving quitTimes at 0.
            quitTimes = rateDb.getMQuitTimes();
        } catch (Exception e) {
        }
        // QuitRate, onClick and the ShowCrossEvent handler all dereference mCrossAd, so it must be
        // set before any of them can run.
        mCrossAd = new CrossAd();
        mCrossAd.Init(this);

        mTextDialog = new TextDialog(this, this);
        mTextDialog.setContentView(R.layout.dialog_text);

        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        EventBus.getDefault().post(new AnalyticsEvent("activity", UnityPlayeAppActivity.class.getSimpleName()));
        EventBus.getDefault().post(new LoadRewardEvent());
    }

    private void Init3rdAds(){
    }

    private void Release3rdAds(){
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowBannerEvent event) {
        try {
            EventBus.getDefault().post(new ShowAdmobBannerEvent(event.activity, event.direct, event.adContainer, event.type));
        }catch (Exception e){}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowBigEvent event) {
        EventBus.getDefault().post(new ShowAdmobBigEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowUnityReward event) {
        // When no Unity ad is ready, the user only sees a toast and no reward is granted.
        if (UnityAds.isReady()) {
            UnityAds.show(this);
        } else {
            Toast.makeText(this, "No ads now.", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowReward event) {
        EventBus.getDefault().post(new ShowAdmobReward(event.point, true));
    }

    /**
     * These flags persist in the SPUtils store named "count"; each getter returns false when its
     * key was never written.
     */
    public void SetShared() {
        mSputils.put("shared", true);
    }

    public boolean GetShared() {
        return mSputils.getBoolean("shared", false);
    }

    public void SetFollowed() {
        mSputils.put("followed", true);
    }

    public boolean GetFollowed() {
        return mSputils.getBoolean("followed", false);
    }

    public void SetRequested(boolean mEnabled) {
        mSputils.put("requested", mEnabled);
    }

    public boolean GetRequested() {
        return mSputils.getBoolean("requested", false);
    }

    public void SetNoAds(boolean mEnabled) {
        mSputils.put("noad", mEnabled);
    }

    public boolean GetNoAds() {
        return mSputils.getBoolean("noad", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Billing sees the result first; results it does not handle, or every result when bp
            // is null, go to the superclass.
            if (bp == null || !bp.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception | Error e) {}
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        try {
            if (bp != null)
                bp.release();
        } catch (Exception | Error e) {}

        super.onDestroy();
        mRateDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyProductEvent event) {
        try {
            // In debug mode the event's product is ignored and the test product is bought instead;
            // a null bp throws, is caught, and nothing happens.
            if (IsDebug())
                bp.purchase(this, UnityConst.TEST_IAP_POINT);
            else
                bp.purchase(this, event.product);
        } catch (Exception | Error e) {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowCrossEvent event) {
        mCrossAd.ShowStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QuitEvent event) {
        QuitRate();
    }

    protected long mFollowStartTime = 0L;
    @Override
    protected void onPause() {
        super.onPause();
        // Records when the activity left the foreground, for example for the share chooser or
        // Facebook; onResume measures from this point.
        mFollowStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: a pause at 10000 and a resume at 16000 give 6000 > 5000, so the reward is
        // posted; a resume at 14000 posts nothing. Sharing wins when both flags are set.
        if (mIsFollowing || mIsSharing) {
            long mLiveTime = System.currentTimeMillis() - mFollowStartTime;
            if (MIN_INTERVAL_TIME < mLiveTime) {
                if (mIsSharing) {
                    EventBus.getDefault().post(new PaymentEvent(true, UnityConst.SHARE_GOLD));
                } else if (mIsFollowing) {
                    EventBus.getDefault().post(new PaymentEvent(true, UnityConst.FOLLOW_GOLD));
                }
            }
        }

        // Both flags are cleared on every resume, so each absence pays at most once.
        mIsSharing = false;
        mIsFollowing = false;
    }

    public void QuitRate() {
        RateDb rateDb = Dbutils.GetRateDb(this);
        // Finishes only when a RateDb exists, the app is money-first, and neither exit view was
        // shown; ShowExit runs only if ShowMoneyExit returned false.
        if (rateDb == null || !((UnityApplication)getApplicationContext()).IsMoneyFirst() || mCrossAd.ShowMoneyExit() ||
                mCrossAd.ShowExit()) {
            return;
        }else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Never calls super, so Back closes the activity only through QuitRate's finish.
        QuitRate();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ShowRateEvent event) {

        // The event arrives on a background thread, so the dialog is built and shown on the UI
        // thread; it is created once and then reused.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRateDialog == null)
                    mRateDialog = DialogManager.CreateRateDialog(UnityPlayeAppActivity.this, UnityPlayeAppActivity.this, UnityPlayeAppActivity.this);
                mRateDialog.show();
            }
        });
    }


    protected void ShowPromoteAd(AdsDb ad) {
        mCrossAd.ShowStart(ad);
    }

    protected void ShowPayment() {
        EventBus.getDefault().post(new SwitchToGameTabEvent());
    }

    protected void ShowEmailRequest() {
        if (RequestCodeDialog != null)
            RequestCodeDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Click ids are checked in order; an id that matches none falls through and is ignored.
        if (v.getId() == R.id.dialog_txt_ok) {
            mTextDialog.dismiss();
            return;
        }

        //Share
        if (v.getId() == R.id.guide_menu_share) {
            // Set before the chooser opens so the next onPause and onResume pair is counted as a
            // share.
            mIsSharing = true;
            NewUtil.ShareText(this, getString(R.string.share_name)+ " : https://play.google.com/store/apps/details?id="+ getPackageName()+ "&referrer=utm_source%3Dshare");
            return;
        }

        if (v.getId() == R.id.rate_cancel) {
            EventBus.getDefault().post(new AnalyticsEvent("rate", "cancel"));
            mRateDialog.dismiss();
            // Cancelling also marks the app as rated and saves that; this path needs GetRateDb to
            // return non-null.
            RateDb rateDb = Dbutils.GetRateDb(this);
            rateDb.setMIsRated(true);
            Dbutils.SaveRateDb(this, rateDb);
            try {
                // Uses the same exit rule as QuitRate, so cancelling the dialog can also close the
                // activity.
                if (((UnityApplication) getApplicationContext()).IsMoneyFirst() && !mCrossAd.ShowMoneyExit() &&
                        !mCrossAd.ShowExit()) {
                    finish();
                }
            } catch (Exception e) {
            }
            return;
        }



    }

    protected void FollowFb() {
        try {
            // The page URL is parsed as an intent URI with flags 0; mIsFollowing is set only after
            // startActivity succeeds, so a failed launch earns nothing.
            Intent intent = Intent.parseUri(GetFacebookPageUrl(), 0);
            startActivity(intent);
            mIsFollowing = true;
        } catch (Exception | Error e) {
        }
    }







    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
        try {
            Log.e("IAP", "OnIabSuccess");
            // Consuming right away lets the product be bought again; its id is then posted as the
            // PaymentEvent value.
            bp.consumePurchase(s);
            EventBus.getDefault().post(new PaymentEvent(true, s));
        } catch (Exception | Error e) {
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {

    }

    @Override
    public void onBillingInitialized() {

    }
    /**
     * 评分结束的回调
     */
    @Override
    public void onRatePicked(ProperRatingBar ratingBar) {
        int mRate = ratingBar.getRating();
        EventBus.getDefault().post(new AnalyticsEvent("ret_star", "" + mRate));
        // A rating of 4 or more also opens this app's store page before the dialog closes; any
        // rating marks the app as rated.
        if(mRate >= 4){
            NewUtil.OpenGp(this, getPackageName());
        }

        RateDb rateDb = Dbutils.GetRateDb(this);
        rateDb.setMIsRated(true);
        Dbutils.SaveRateDb(this, rateDb);
        mRateDialog.dismiss();
    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        // Only completed views reward: mGameType 2 passes the last placement to
        // UnityUtils.OnReward, 1 posts it as an H5RewardEvent, and any other value grants
        // FREE_GOLD.
        if (finishState == UnityAds.FinishState.COMPLETED) {
            if(((UnityApplication) getApplicationContext()).mGameType == 2){
                UnityUtils.OnReward(UnityApplication.mLastADplacement);
            }else if(((UnityApplication) getApplicationContext()).mGameType == 1){
                EventBus.getDefault().post(new H5RewardEvent(UnityApplication.mLastADplacement));
            }else {
                EventBus.getDefault().post(new PaymentEvent(true, UnityConst.FREE_GOLD));
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }
}
