/*
 * Supplies the app's configuration to the UnityApplicationMediation base through getters: ad unit
 * and service ids, fixed counts, a keyword list and mode flags, several of them overrides of base
 * methods. onCreate sets the inherited game type and hands this application to HTTPRequest. It
 * then compares the hash of the first signing certificate with a fixed value and kills its own
 * process on a mismatch. attachBaseContext installs MultiDex before anything else in the
 * application runs.
 */
package com.lanterix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.mojang.android.net.HTTPRequest;
import com.unity3d.player.UnityApplicationMediation;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends UnityApplicationMediation {

    public String GetFullAdsId(){
        return "YOUR_ADMOB_FULL_AD_UNIT_ID";
    }

    public String GetBannerAdsId(){
        return "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    }

    public String GetRewardAdsId() {return "YOUR_ADMOB_REWARD_AD_UNIT_ID";}

    public String GetDbName() {return  "alexandsteve-db";}

    public String GetLambdaId(){
        return "YOUR_COGNITO_IDENTITY_POOL_ID";
    }

    public String GetGcmSenderId(){
        return "YOUR_GCM_SENDER_ID";
    }

    public String GetIAPKey(){
        return "";
    }

    public int GetFreeTimes(){
        return UnityConfig.FREE_TIMES;
    }

    @Override
    public int GetShareTimes() {
        return UnityConfig.SHARE_TIMES;
    }

    @Override
    public int GetRewardTimes() {
        return UnityConfig.REWARD_TIMES;
    }

    public int GetFbTimes(){
        return UnityConfig.FB_TIMES;
    }

    public int GetEmailTimes(){
        return UnityConfig.EMAIL_TIMES;
    }

    public int Get0dot99Times(){
        return UnityConfig.G_0_99_TIMES;
    }

    public int Get2dot99Times(){
        return UnityConfig.G_2_99_TIMES;
    }

    public int Get4dot99Times(){
        return UnityConfig.G_4_99_TIMES;
    }

    public int Get4dot99RemoveAdsTimes(){
        return 100;
    }

    public int Get9dot99Times(){
        return UnityConfig.G_9_99_TIMES;
    }

    public int Get19dot99Times(){
        return UnityConfig.G_19_99_TIMES;
    }

    public int Get29dot99Times() {
        return UnityConfig.G_29_99_TIMES;
    }

    public String GetUnityAdsId(){return "YOUR_UNITY_ADS_GAME_ID";}

    public String GetStartAppAdsId(){return "YOUR_STARTAPP_APP_ID";}

    public boolean Is3rdAdFirst(){
        return true;
    }

    public boolean IsDebug(){
        return false;
    }

    public boolean IsMoneyFirst(){
        return true;
    }

    /**
     * Static cache shared by every instance; it is built once on the first call and the same list
     * object is returned afterwards, so a change made by one caller is seen by all later callers.
     */
    private static List<String> mKeywords = null;

    /**
     * Splits the comma-separated literal, so the list holds game and minecraft in that order.
     */
    public List<String> GetAdKeywords(){
        if (mKeywords == null) {
            mKeywords = new ArrayList<String>();
            String keywordsStr = "game,minecraft";
            String[] keywords = keywordsStr.split(",");
            for (int i = 0; i < keywords.length; i++){
                mKeywords.add(keywords[i]);
            }
        }

        return mKeywords;
    }

    @Override
    public String GetFbBannerId() {
        return "";
    }

    @Override
    public String GetFbFullId() {
        return "";
    }

    @Override
    public String GetFbRewardId() {
        return "";
    }

    @Override
    public String GetFbNativeId() {
        return "";
    }

    @Override
    public String GetFbMidRectId() {
        return "";
    }

    public String GetAdmobAppid(){
        return "YOUR_ADMOB_APP_ID";
    }

    /**
     * Reads the package's signatures with GET_SIGNATURES through the inherited applicationContext,
     * logs the hashCode of the first one and returns it; returns 0 if the package lookup throws
     * NameNotFoundException.
     */
    static int sigHash() {
        int hashCode = 0;
        try {
            PackageInfo info = applicationContext.getPackageManager().getPackageInfo(
                    applicationContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;

            Log.e("app", "" + signatures[0].hashCode());
            hashCode = signatures[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return hashCode;
    }

    /**
     * Terminates the current process by its own pid; onCreate ignores the return value.
     */
    static int sleeps() {
        android.os.Process.killProcess(android.os.Process.myPid());

        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mGameType = 1;
        HTTPRequest.mApplication = this;

        // Kill the process when the APK is not signed with the expected certificate
        int ic = sigHash();
        // Any value other than the fixed expected hash ends the process, including the 0 that
        // sigHash returns when the lookup fails.
        if ( ic != -74640075 ){
            sleeps();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so that classes in secondary dex files can
        // be loaded on platforms without native multidex support.
        MultiDex.install(base);
    }
}
