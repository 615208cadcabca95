package com.unity3d.player;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.aws.AwsLambdaHolder;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.events.RequestAwsEvent;
import com.unity3d.player.events.RequestStartupEvent;
import com.unity3d.player.utils.SPUtils;
import com.unity3d.player.webimage.WebImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base application of the library: the app hands in its configuration through the abstract getters.
 * It keeps the application context for static helpers and the ad flags that the ad networks set, and
 * on RequestAwsEvent it fetches the start-up config and answers with RequestStartupEvent.
 */
public abstract class UnityApplication extends Application {
    public static Context applicationContext;
    /** Placement of the last rewarded ad asked for. */
    public static String mLastADplacement;

    /** 1: H5 game, 2: Unity game, else a game paid in gold. */
    public int mGameType;
    public boolean mHasAdmobAds;
    public boolean mHasAdmobFreshedAds;
    public boolean mHasFbAds;
    public boolean mHasFbFreshedAds;
    public boolean mHasFbRectAds;

    public abstract boolean IsMoneyFirst();

    public abstract boolean IsDebug();

    public abstract String GetGcmSenderId();

    public abstract String GetIAPKey();

    public abstract String GetUnityAdsId();

    public abstract String GetLambdaId();

    public abstract String GetDbName();

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        EventBus.getDefault().register(this);
    }

    public boolean HasFbRectAds() {
        return mHasFbRectAds;
    }

    /**
     * Step 1 is rating the app, step 2 following it and step 3 sharing it.
     */
    public static boolean GetStepFinished(int step) {
        switch (step) {
            case 1:
                return Dbutils.GetRateDb(applicationContext).getMIsRated();
            case 2:
                return new SPUtils(applicationContext, "count").getBoolean("followed", false);
            case 3:
                return new SPUtils(applicationContext, "count").getBoolean("shared", false);
            default:
                return false;
        }
    }

    /**
     * Time of the first config request, kept from then on.
     */
    public long GetFirstConnectedTime() {
        SharedPreferences preferences = getSharedPreferences("aws", MODE_PRIVATE);
        long time = preferences.getLong("first_connected", 0);
        if (time == 0) {
            time = System.currentTimeMillis();
            preferences.edit().putLong("first_connected", time).apply();
        }
        return time;
    }

    /**
     * Asks the config service, stores a new version of its cross-promotion ads and fetches their
     * images. The splash waits for the RequestStartupEvent, so it is posted even when the service fails.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(RequestAwsEvent event) {
        boolean moneyFirst = false;
        try {
            AwsLambdaHolder.GetInstance().Init(event.context, GetLambdaId());
            String result = AwsLambdaHolder.GetInstance().DoLambda(event.context);
            if (!result.isEmpty()) {
                JSONObject config = new JSONObject(result);
                moneyFirst = config.optBoolean("money_first", false);
                JSONArray ads = config.optJSONArray("ads");
                List<AdsDb> adsDbs = new ArrayList<>();
                for (int i = 0; ads != null && i < ads.length(); i++) {
                    JSONObject ad = ads.getJSONObject(i);
                    adsDbs.add(new AdsDb(null, ad.getString("adurl"), ad.optString("adtitle"),
                            ad.optString("icon"), ad.optString("big"), ad.optBoolean("force"), 0));
                }
                int version = config.getInt("version");
                if (version != Dbutils.GetCrossVersion(event.context)) {
                    Dbutils.SaveCrossAds(event.context, version, adsDbs);
                }
                for (AdsDb ad : adsDbs) {
                    new WebImage(ad.getIconUrl()).getBitmap(event.context);
                    new WebImage(ad.getBigUrl()).getBitmap(event.context);
                }
            }
        } catch (Exception e) {
            Log.e("UnityApplication", "Start-up config failed", e);
        }
        EventBus.getDefault().post(new RequestStartupEvent(moneyFirst));
    }
}
