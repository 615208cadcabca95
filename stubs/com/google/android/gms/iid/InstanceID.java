/*
 * Stand-in for Google Cloud Messaging's instance id (play-services-gcm is not served), a push service
 * that is not rebuilt here: it hands out a new token for the sender.
 */
package com.google.android.gms.iid;

import android.content.Context;

import java.util.UUID;

public class InstanceID {
    private static final InstanceID INSTANCE = new InstanceID();

    public static InstanceID getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken(String authorizedEntity, String scope) {
        return authorizedEntity + ":" + UUID.randomUUID();
    }
}
