package com.unity3d.player;

/**
 * Product ids of the rewards that PaymentEvent carries.
 */
public class UnityConst {
    /** Google Play's test product, bought in debug builds. */
    public static final String TEST_IAP_POINT = "android.test.purchased";
    public static final String SHARE_GOLD = "share_gold";
    public static final String FOLLOW_GOLD = "follow_gold";
    public static final String FREE_GOLD = "free_gold";
}
