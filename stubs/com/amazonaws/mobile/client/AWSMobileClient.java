/*
 * Stand-in for AWS Mobile Client, a sign-in service that is not rebuilt here: initialize(...).execute()
 * signs nobody in and lets the caller go on.
 */
package com.amazonaws.mobile.client;

import android.content.Context;

public class AWSMobileClient {
    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public AWSMobileClient initialize(Context context) {
        return this;
    }

    public void execute() {
    }
}
