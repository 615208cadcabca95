/*
 * Asks for a banner ad to be placed into adContainer in the given activity. The two integers are
 * passed on unchanged.
 */
package com.unity3d.player.events;

import android.app.Activity;
import android.view.ViewGroup;

public class ShowAdmobBannerEvent {
    public Activity activity;
    public int direct;
    public ViewGroup adContainer;
    public int type;

    /**
     * The three-argument form sets type to 0.
     */
    public ShowAdmobBannerEvent(Activity activity, int direct, ViewGroup adContainer) {
        this(activity, direct, adContainer, 0);
    }

    public ShowAdmobBannerEvent(Activity activity, int direct, ViewGroup adContainer, int type) {
        this.activity = activity;
        this.direct = direct;
        this.adContainer = adContainer;
        this.type = type;
    }
}
