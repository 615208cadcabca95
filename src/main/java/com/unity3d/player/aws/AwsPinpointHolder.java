/*
 * The single holder builds one PinpointManager per application context and starts its session.
 * Until Init runs, GetPinpointManager returns null.
 */
package com.unity3d.player.aws;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.pinpoint.model.ChannelType;
import com.unity3d.player.UnityApplication;

/**
 * Starts AWS Pinpoint once for the app, with the Cognito pool of GetLambdaId(), and hands it to the
 * analytics and push holders.
 */
public class AwsPinpointHolder {
    public static final String PINPOINT_APP_ID = "YOUR_PINPOINT_APP_ID";

    private static AwsPinpointHolder mInstance;
    private PinpointManager mPinpointManager;
    private Context mApp;

    public static synchronized AwsPinpointHolder GetInstance() {
        if (mInstance == null) {
            mInstance = new AwsPinpointHolder();
        }
        return mInstance;
    }

    /**
     * Calling Init again with the same application returns early and keeps the running session. A
     * different application context replaces the manager and starts a new session.
     */
    public synchronized void Init(Context context) {
        Context app = context.getApplicationContext();
        if (mApp == app) {
            return;
        }
        // The cast requires the application to extend UnityApplication. GetLambdaId serves as the
        // Cognito pool id in US_WEST_2, while Pinpoint itself is configured in US_EAST_1.
        CognitoCachingCredentialsProvider credentials = new CognitoCachingCredentialsProvider(app,
                ((UnityApplication) app).GetLambdaId(), Regions.US_WEST_2);
        mPinpointManager = new PinpointManager(new PinpointConfiguration(app, PINPOINT_APP_ID,
                Regions.US_EAST_1, ChannelType.GCM, credentials));
        mPinpointManager.getSessionClient().startSession();
        // mApp is set only after the manager and session are up, so an exception above leaves the
        // next Init free to try again.
        mApp = app;
    }

    public synchronized PinpointManager GetPinpointManager() {
        return mPinpointManager;
    }
}
