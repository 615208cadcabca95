/*
 * UnityApplication handles this event by using context for the Lambda calls, the database and the
 * image downloads.
 */
package com.unity3d.player.events;

import android.content.Context;

import com.unity3d.player.UnityApplication;

public class RequestAwsEvent {
    public Context context;
    public UnityApplication application;

    public RequestAwsEvent(Context context, UnityApplication application) {
        this.context = context;
        this.application = application;
    }
}
