/*
 * Asks for a rectangular banner ad to be placed into adContainer in the given activity. The direct
 * value is passed on unchanged.
 */
package com.unity3d.player.events;

import android.app.Activity;
import android.view.ViewGroup;

public class ShowAdmobRectBannerEvent {
    public Activity activity;
    public int direct;
    public ViewGroup adContainer;

    public ShowAdmobRectBannerEvent(Activity activity, int direct, ViewGroup adContainer) {
        this.activity = activity;
        this.direct = direct;
        this.adContainer = adContainer;
    }
}
