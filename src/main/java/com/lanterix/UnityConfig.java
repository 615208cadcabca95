/*
 * Holds the app's constants: service and ad identifiers, a database name, ad keywords, boolean
 * switches and integer counts.
 */
package com.lanterix;

public class UnityConfig {
    /**
     * Each field is static final with a literal value, so the compiler inlines it into the code
     * that reads it; after changing a value, rebuild that code too.
     */
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String STARTAPP_ID = "YOUR_STARTAPP_ID";
    public static final String IAP_KEY = "";
    public static final String LAMBDA_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";
    public static final String DB_NAME = "alexandsteve-db";
    public static final String BANNER_ADS_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String FULL_ADS_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String REWARD_ADS_ID = "YOUR_ADMOB_REWARDED_ID";
    public static final String FB_BANNER_ADS_ID = "";
    public static final String FB_FULL_ADS_ID = "";
    public static final String FB_RECT_ADS_ID = "";
    public static final String FB_NATIVE_ADS_ID = "";
    public static final String FB_REWARD_ADS_ID = "";

    /**
     * Holds several comma-separated keywords in one string.
     */
    public static final String AD_KEYWORDS = "game,minecraft";

    public static final int FB_TIMES = 2;
    public static final boolean IS_3RD_FIRST = true;
    public static final String UNITYADS_ID = "YOUR_UNITYADS_GAME_ID";
    public static final boolean IS_DEBUG = false;
    public static final boolean MONEY_FIRST = true;

    public static final int SHARE_TIMES = 2;
    public static final int FREE_TIMES = 1;
    public static final int EMAIL_TIMES = 2;
    public static final int REWARD_TIMES = 1;
    public static final int G_0_99_TIMES = 29;
    public static final int G_4_99_TIMES = 299;
    public static final int G_9_99_TIMES = 999;
    public static final int G_19_99_TIMES = 2999;
    public static final int G_29_99_TIMES = 9999;
    public static final int G_2_99_TIMES = 99;
}
