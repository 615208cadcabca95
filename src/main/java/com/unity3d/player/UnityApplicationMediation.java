package com.unity3d.player;

/**
 * Application base for apps that mediate ads: it adds the reward counts and the Facebook ad ids.
 */
public abstract class UnityApplicationMediation extends UnityApplication {
    public abstract int GetShareTimes();

    public abstract int GetRewardTimes();

    public abstract String GetFbBannerId();

    public abstract String GetFbFullId();

    public abstract String GetFbRewardId();

    public abstract String GetFbNativeId();

    public abstract String GetFbMidRectId();
}
