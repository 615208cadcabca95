package com.unity3d.player.aws;

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction;

/**
 * The config service's Lambda functions: each takes the device's details and answers the start-up
 * config as JSON.
 */
public interface GBAInterface {
    @LambdaFunction
    String GbaReq(DeviceInfo deviceInfo);

    @LambdaFunction
    String GbaReqDebug(DeviceInfo deviceInfo);
}
