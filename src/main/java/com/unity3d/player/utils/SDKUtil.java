package com.unity3d.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanterix.NewUtil;
import com.unity3d.player.UnityApplication;

import java.util.UUID;

public class SDKUtil {
    /**
     * Opens a market://, in-app action or web URL.
     */
    public static void OpenUrl(Context context, String url) {
        context.startActivity(NewUtil.AssembleIntent(context, url));
    }

    /**
     * The id of this install, made on the first read and kept from then on.
     */
    public static synchronized String ReadUserId() {
        SharedPreferences preferences = UnityApplication.applicationContext.getSharedPreferences("sdk",
                Context.MODE_PRIVATE);
        String userId = preferences.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("user_id", userId).apply();
        }
        return userId;
    }
}
