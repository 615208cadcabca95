package com.unity3d.player.aws;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;

/**
 * Registers this device with Pinpoint for push, with a GCM token for the sender id.
 */
public class AwsNotificationHolder {
    private static AwsNotificationHolder mInstance;

    public static synchronized AwsNotificationHolder GetInstance() {
        if (mInstance == null) {
            mInstance = new AwsNotificationHolder();
        }
        return mInstance;
    }

    public void Init(Context context, String senderId) {
        String token = InstanceID.getInstance(context).getToken(senderId, "GCM");
        AwsPinpointHolder.GetInstance().GetPinpointManager().getNotificationClient().registerDeviceToken(token);
    }
}
