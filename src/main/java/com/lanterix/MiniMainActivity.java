/*
 * Launcher screen that keeps a splash visible until three startup steps finish, then hands off to
 * ads and to the play button that opens MiniCraftActivity. onCreate wires the buttons, initialises
 * Unity Ads, the AWS holders and CrossAd, and posts ad-loading events. It also starts a
 * three-second timer and either asks for storage permission or posts UnzipEvent. The UnzipEvent
 * handler copies worlds.zip from assets, extracts it and deletes it on a background thread, and
 * RequestStartupEvent leads to a PickAdEvent after one second; each of these calls AddSteps, and
 * the third call posts HideLoadingEvent and a big-ad event. Back presses go through QuitRate,
 * which counts quits in RateDb and shows the rating dialog until the user has rated.
 */
package com.lanterix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityApplication;
import com.unity3d.player.aws.AwsAnalyticsHolder;
import com.unity3d.player.aws.AwsNotificationHolder;
import com.unity3d.player.aws.AwsPinpointHolder;
import com.unity3d.player.cross.CrossAd;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.db.bean.RateDb;
import com.unity3d.player.dialogs.RateDialog;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.LoadRewardEvent;
import com.unity3d.player.events.RequestAwsEvent;
import com.unity3d.player.events.RequestStartupEvent;
import com.unity3d.player.events.ShowAdmobBannerEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowCrossEvent;
import com.unity3d.player.events.ShowUnityReward;
import com.unity3d.player.rate.ProperRatingBar;
import com.unity3d.player.rate.RatingListener;
import com.unity3d.player.utils.SDKUtil;
import com.unity3d.player.utils.SPUtils;
import com.unity3d.player.webimage.WebImage;
import com.calvetro.craft.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiniMainActivity extends Activity implements
        View.OnClickListener,
        RatingListener, IUnityAdsListener {

    /**
     * Request code for the storage permission; onRequestPermissionsResult does not check it and
     * only reads grantResults.
     */
    private static final int REQUEST_STORAGE = 0;
    /**
     * Temporary location where the bundled worlds.zip asset is copied before extraction;
     * copyAssets takes the asset name from the last path segment.
     */
    public static final String WORLDS = Environment.getExternalStorageDirectory() + "/worlds.zip";
    /**
     * All three locations name the same directory: unzipLocationcheck decides whether extraction
     * has already happened, and unzipLocationWorld is where entries are written. The trailing
     * slash matters because unpackZip appends entry names directly to it.
     */
    private static final String unzipLocationWorld = Environment.getExternalStorageDirectory() + "/games/alexnsteve/";
    private static final String unzipLocationOption = Environment.getExternalStorageDirectory() + "/games/alexnsteve/";
    private static final String unzipLocationcheck = Environment.getExternalStorageDirectory() + "/games/alexnsteve/";

    /**
     * Static, so the play-button count is kept across instances for the life of the process.
     */
    protected static int adCount = 0;

    RateDialog mRateDialog = null;
    /**
     * Set from the latest PickAdEvent and OR-ed with the application's IsMoneyFirst when choosing
     * between the big ad and a promote ad.
     */
    boolean mIsMoneyFirst = false;

    /**
     * Builds a cancelable dialog with no title and a transparent background around the dialog_rate
     * layout; requestWindowFeature has to run before setContentView, or the platform throws.
     */
    public static RateDialog CreateRateDialog(Activity activity,
                                              View.OnClickListener listener,
                                              RatingListener ratingListener){
        final RateDialog rateDialog = new RateDialog(
                activity,
                listener,
                ratingListener);

        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.dialog_rate);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        rateDialog.setCancelable(true);

        return rateDialog;
    }

    private CrossAd mCrossAd;

    ImageView mPlay = null;
    ImageView mTitle = null;
    ImageView mShare = null;
    ImageView mRate = null;
    View mSplash = null;
    SPUtils mSputils;
    RelativeLayout banner;

    /**
     * Counts finished startup steps; it is written both from the main thread and from the
     * background UnzipEvent handler.
     */
    private int mSteps = 0;
    /**
     * Copy of the RateDb quit count, loaded in onCreate; it stays 0 if that read throws.
     */
    protected int quitTimes = 0;

    /**
     * Runs on an EventBus background thread so that copying and extracting stay off the UI thread.
     * Extraction is skipped once the target directory exists, so only the first launch with
     * permission does this work. Copy and extraction failures are not passed up, so AddSteps
     * always runs and counts this as one startup step.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UnzipEvent event) {
        File unzipFile = new File(unzipLocationcheck);
        if (!unzipFile.exists()) {
            copyAssets(WORLDS);
            unpackZip(unzipLocationWorld, WORLDS);
            deleteZip(WORLDS);
        }

        AddSteps();
    }

    /**
     * Extracts every entry of zipname under path, returning false on the first IOException and
     * true otherwise. Data is streamed in 1 KB chunks. Directory entries are created with mkdirs,
     * but the parents of file entries are not, so a file entry needs its directory entry earlier
     * in the archive.
     */
    private boolean unpackZip(String path, String zipname)
    {
        // Closing the ZipInputStream also closes the wrapped buffered and file streams.
        try (InputStream is = new FileInputStream(zipname);
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is)))
        {
            // The canonical base gets a trailing separator, so a sibling directory such as
            // alexnsteve2 does not pass the prefix test below.
            String basePath = new File(path).getCanonicalPath() + File.separator;
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null)
            {
                String filename = ze.getName();
                // Entry names are appended to path, which already ends with a separator; an entry
                // such as ../x resolves to a canonical path outside basePath and is skipped.
                File target = new File(path + filename);
                String targetPath = target.getCanonicalPath();

                // The second clause lets through an entry that resolves to the base directory
                // itself, whose canonical path lacks the trailing separator.
                if (!targetPath.startsWith(basePath)
                        && !(targetPath + File.separator).equals(basePath)) {
                    zis.closeEntry();
                    continue;
                }

                if (ze.isDirectory()) {
                    target.mkdirs();
                    continue;
                }

                // An existing file at the target is overwritten.
                try (FileOutputStream fout = new FileOutputStream(target)) {
                    while ((count = zis.read(buffer)) != -1)
                    {
                        fout.write(buffer, 0, count);
                    }
                }

                zis.closeEntry();
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Removes the temporary zip copy; the result of delete is ignored.
     */
    private void deleteZip(String filePath)
    {
        File file = new File(filePath);
        if (file.exists())
        {
            file.delete();
        }
    }

    /**
     * Copies the bundled asset named by the last segment of assetPath to assetPath itself; for
     * example, a path ending in /worlds.zip reads the asset worlds.zip. Errors are only logged, so
     * unpackZip then fails on a missing or partial file.
     */
    private void copyAssets(String assetPath)
    {
        // The asset name is the last segment of the target path
        String fileNameStr = assetPath.substring(assetPath.lastIndexOf("/") + 1);
        AssetManager assetManager = getAssets();

        try (InputStream input = assetManager.open(fileNameStr);
             FileOutputStream output = new FileOutputStream(assetPath)) {
            copyFile(input, output);
            output.flush();
        } catch (IOException e) {
            Log.e("Error", "Failed to copy asset file: " + e.getMessage());
        }
    }

    /**
     * Streams in to out in 1 KB chunks until read returns -1; neither stream is closed here,
     * because the caller does that.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Launches MiniCraftActivity with FLAG_ACTIVITY_NEW_TASK and does not finish this activity.
     */
    private void startGameActivity()
    {
        Intent i = new Intent(this, MiniCraftActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Hides the navigation bar in sticky immersive mode on API 19 and later; onResume and
     * onWindowFocusChanged both call it so the flags are applied again after the window regains
     * focus.
     */
    public void makeFullScreen(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onResume()  {
        super.onResume();
        makeFullScreen();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            makeFullScreen();
        }
    }

    // Shows a Unity rewarded ad if one is ready, otherwise falls back to a cross-promotion ad
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowUnityReward event) {
        if (UnityAds.isReady("video")) {
            UnityAds.show(this);
        }
        else if (UnityAds.isReady("rewardedVideo")) {
            UnityAds.show(this, "rewardedVideo");
        }
        else
        {
            EventBus.getDefault().post(new ShowCrossEvent());
        }
    }

    /**
     * Runs on the main thread once AddSteps reaches three. A promote ad marked as forced always
     * wins. Otherwise the big-ad event is posted only when money-first mode is on, either app-wide
     * or from the last PickAdEvent, and at least one ad flag on the application is set. If neither
     * holds, any picked promote ad is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HideLoadingEvent event) {
        if (mSplash != null){
            mSplash.setVisibility(View.INVISIBLE);
        }

        AdsDb promoteAds = Dbutils.PickOneAds(MiniMainActivity.this, false);
        if (promoteAds != null && promoteAds.getIsForce()){
            ShowPromoteAd(promoteAds);
        }
        else {
            if ((((UnityApplication) getApplicationContext()).IsMoneyFirst() || mIsMoneyFirst) &&
                    (((UnityApplication) getApplicationContext()).mHasAdmobAds ||
                        ((UnityApplication) getApplicationContext()).mHasAdmobFreshedAds ||
                        ((UnityApplication) getApplicationContext()).mHasFbAds ||
                        ((UnityApplication) getApplicationContext()).mHasFbFreshedAds)) {
                EventBus.getDefault().post(new ShowAdmobBigEvent(false));
            } else {
                if (promoteAds != null)
                    ShowPromoteAd(promoteAds);
            }
        }

        // A second, independent pick fills the gift icon, label and title, and the ad URL is
        // stored as the view tag for onClick. Any exception is swallowed, which leaves the gift
        // views as they were or only partly filled.
        try
        {
            AdsDb onAd = Dbutils.PickOneAds(this, false);
            if (onAd != null)
            {
                WebImage ad = new WebImage(onAd.getIconUrl());
                Bitmap icoBmp = ad.getBitmap(this);
                ImageView giftView = findViewById(R.id.gift_view);
                giftView.setTag(onAd.getAdurl());
                giftView.setOnClickListener(this);
                giftView.setVisibility(View.VISIBLE);

                // A null bitmap leaves the view's current image in place.
                if (icoBmp != null) {
                    giftView.setImageBitmap(icoBmp);
                }

                TextView giftAd = findViewById(R.id.gift_ad);
                giftAd.setVisibility(View.VISIBLE);

                TextView tv = findViewById(R.id.gift_name);
                tv.setVisibility(View.VISIBLE);
                tv.setText(onAd.getAdtitle());
            }
        }
        catch (Exception e){

        }
    }

    public void DoStartGame(){
        startGameActivity();
    }

    /**
     * Counts as one startup step and records the money-first choice carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PickAdEvent event) {
        AddSteps();

        mIsMoneyFirst = event.isMoneyFirst;
    }

    /**
     * Waits one second on the main looper, then turns the request into a PickAdEvent that carries
     * the same isMoneyFirst flag, which the Runnable captures from event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestStartupEvent event) {
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PickAdEvent(event.isMoneyFirst));
            }
        }, 1000);
    }

    /**
     * Delegates to the CrossAd instance that onCreate creates and initialises.
     */
    protected void ShowPromoteAd(AdsDb ad){
        mCrossAd.ShowStart(ad);
    }

    /**
     * Does nothing when RateDb is missing. While the app is unrated, each back press increments
     * and saves the quit count and shows the rating dialog. Once rated, money-first mode tries the
     * money exit ad, then the normal exit ad, and finishes only when both return false. Otherwise
     * the back press has no effect.
     */
    public void QuitRate(){
        RateDb rateDb = Dbutils.GetRateDb(MiniMainActivity.this);
        if (rateDb != null){
            if (!rateDb.getMIsRated()){
                rateDb.setMQuitTimes(rateDb.getMQuitTimes() + 1);
                Dbutils.SaveRateDb(MiniMainActivity.this, rateDb);
                if (rateDb.getMQuitTimes() >= 0)
                    mRateDialog.show();
            }
            else{
                if (((UnityApplication)getApplicationContext()).IsMoneyFirst()){
                    if (!mCrossAd.ShowMoneyExit()){
                        if (!mCrossAd.ShowExit())
                            finish();
                    }
                }
            }
        }
    }

    protected  void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mSputils = new SPUtils(this, getPackageName());

        // Below API 16 the fullscreen window flag is set directly; makeFullScreen covers API 19
        // and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.main);

        // Registering before the UnzipEvent post at the end is what lets this activity's own
        // background handler receive that event.
        EventBus.getDefault().register(this);

        // The dialog gets this activity as both its click and its rating listener, so rate_cancel
        // clicks reach onClick and star picks reach onRatePicked.
        if (mRateDialog == null)
            mRateDialog = CreateRateDialog(MiniMainActivity.this, this, this);

        mPlay = findViewById(R.id.btn_play);
        mTitle = findViewById(unity.template.R.id.title);
        mShare = findViewById(R.id.btn_share);
        mRate  = findViewById(R.id.btn_heart);
        mSplash = findViewById(R.id.splash_layout);
        banner = findViewById(R.id.ads_banner);

        mPlay.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mRate.setOnClickListener(this);

        //sdk initialize
        UnityAds.initialize(this, "YOUR_UNITY_ADS_GAME_ID", this);
        UnityAds.setDebugMode(false);

        // AWS setup failures are swallowed so the launcher still opens.
        try {
            AwsPinpointHolder.GetInstance().Init(this);
            AwsAnalyticsHolder.GetInstance().Init(this);

            String mGcmSenderId = ((UnityApplication)getApplicationContext()).GetGcmSenderId();
            AwsNotificationHolder.GetInstance().Init(this, mGcmSenderId);


            AWSMobileClient.getInstance().initialize(this).execute();
        }
        catch (Exception e) {
        }

        // A null RateDb throws here and is caught, which leaves quitTimes at 0.
        try
        {
            RateDb rateDb = Dbutils.GetRateDb(this);
            quitTimes = rateDb.getMQuitTimes();
        }
        catch(Exception ex){

        }

        mCrossAd = new CrossAd();
        mCrossAd.Init(this);

        EventBus.getDefault().post(new LoadRewardEvent());
        EventBus.getDefault().post(new RequestAwsEvent((UnityApplication)getApplicationContext(),
                ((UnityApplication)getApplicationContext())));


        // One of the three AddSteps calls comes from this three-second timer.
        final Handler handler=new Handler();
        Runnable run=new Runnable() {
            @Override
            public void run() {
                AddSteps();
            }
        };
        handler.postDelayed(run, 3000);

        EventBus.getDefault().post(new ShowAdmobBannerEvent(this,0,banner));

        // Without write permission the unzip step waits for the permission result, so the splash
        // stays up until the user answers.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
        else{
            EventBus.getDefault().post(new UnzipEvent());
        }
    }

    /**
     * Shows an explanation toast first when the platform says a rationale is due; the permission
     * is requested either way.
     */
    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionAfterExplain();
        } else {
            // Permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    REQUEST_STORAGE);
        }
    }

    private void requestPermissionAfterExplain(){
        Toast.makeText(this, R.string.explain, Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(this,
                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant posts UnzipEvent; any other result, including the empty array of a cancelled
        // request, counts the worlds step without installing, so the splash still clears.
        if (grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new UnzipEvent());
        } else {
            AddSteps();
        }
    }

    /**
     * Expects three calls: the timer, the unzip handler and PickAdEvent. The third call and every
     * later one post HideLoadingEvent followed by a big-ad request; for example, a second
     * PickAdEvent makes mSteps 4 and posts both again.
     */
    private synchronized void AddSteps() {
        mSteps++;
        if (mSteps >= 3)
        {
            EventBus.getDefault().post(new HideLoadingEvent());
            EventBus.getDefault().post(new ShowAdmobBigEvent(false));
        }
    }

    @Override
    protected void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // System.exit after super ends the whole process, so any other activity in the same
        // process ends with this screen.
        System.exit(0);
    }

    /**
     * The back press is routed to QuitRate instead of the default finish.
     */
    public void onBackPressed(){
        QuitRate();
    }

    /**
     * One handler for the buttons, the gift icon and the rate dialog's cancel button, chosen by
     * view id.
     */
    public void onClick(View view){
        if (view.getId() == R.id.btn_play) {
            DoStartGame();
            adCount++;
            EventBus.getDefault().post(new AnalyticsEvent("app", "start"));
        }
        else if (R.id.gift_view == view.getId())
        {
            // The tag holds the ad URL stored by the HideLoadingEvent handler.
            String url = (String)view.getTag();
            SDKUtil.OpenUrl(this, url);
        }
        else if (view.getId() == R.id.rate_cancel )
        {
            // Cancelling is stored exactly like rating: both the preference flag and RateDb are
            // marked as rated, so QuitRate no longer offers the dialog.
            mSputils.put("rate", true);
            RateDb rateDb = Dbutils.GetRateDb(MiniMainActivity.this);
            rateDb.setMIsRated(true);
            Dbutils.SaveRateDb(MiniMainActivity.this, rateDb);
            mRateDialog.dismiss();
        }
        else if (view.getId() == R.id.btn_share )
        {
            // The shared text is the store link built from this package name.
            String shareTxt = "https://play.google.com/store/apps/details?id=" + getPackageName();
            NewUtil.ShareText(this, shareTxt);
        }
        else if (view.getId() == R.id.btn_heart)
        {
            NewUtil.OpenMarket(this, getPackageName());
        }
    }

    //rate ok listener
    public void onRatePicked(ProperRatingBar ratingBar){
        // Four or more stars opens the store page, and every pick marks the app as rated and
        // closes the dialog.
        int star = ratingBar.getRating();
        EventBus.getDefault().post(new AnalyticsEvent("ret_star", "" + star));

        if (star >= 4)
            NewUtil.OpenGp(MiniMainActivity.this, getPackageName());

        mSputils.put("rate", true);

        RateDb rateDb = Dbutils.GetRateDb(MiniMainActivity.this);
        rateDb.setMIsRated(true);
        Dbutils.SaveRateDb(MiniMainActivity.this, rateDb);
        mRateDialog.dismiss();
    }

    /**
     * The Unity Ads listener callbacks are empty; ad readiness is checked with isReady in the
     * ShowUnityReward handler instead.
     */
    @Override
    public void onUnityAdsReady(String zoneId) {

    }

    @Override
    public void onUnityAdsStart(String zoneId) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }
}
