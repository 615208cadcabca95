/*
 * Game screen built on MainActivity that adds ad hooks. It registers with the default EventBus in
 * onCreate and unregisters in onDestroy, and it requests a big AdMob ad right after creation. It
 * shows an interstitial on the back key and forwards pause and resume to UnitySDK.
 */
package com.lanterix;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mojang.minecraftpe.MainActivity;
import com.mojang.minecraftpe.platforms.PlatformTools;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowCrossEvent;
import com.unity3d.player.events.ShowUnityReward;
import com.unityads.UnitySDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiniCraftActivity extends MainActivity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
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

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        EventBus.getDefault().register(this);

        EventBus.getDefault().post(new ShowAdmobBigEvent(true));

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops main-thread events from reaching an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * On the back key the interstitial is requested and the key still goes to super, so normal
     * back handling follows.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PlatformTools.showInter();
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnitySDK.OnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnitySDK.OnResume();
    }
}
