/*
 * Builds Lambda proxies once, then sends device, app and user details to a remote function and
 * returns its string reply. Init creates a Cognito credentials provider for the US West 2 region
 * and a LambdaInvokerFactory, and stores the two proxies it builds in fields. DoLambda reads those
 * fields, so the call order is GetInstance, then Init, then DoLambda. A failed remote call is
 * logged and gives back an empty string instead of an exception.
 */
package com.unity3d.player.aws;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunctionException;
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory;
import com.amazonaws.regions.Regions;
import com.unity3d.player.UnityApplication;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.utils.SDKUtil;

import java.util.Locale;

/**
 * 专门与aws中lambda通信的类，在APP启动时，生成与lambda通信必要的业务化参数
 *
 */
public class AwsLambdaHolder {
    private GBAInterface mGBAInterface;
    private AccountInterface mAccountInterface;
    private static AwsLambdaHolder mInstance;
    /**
     * Lazily creates one shared instance with no locking, so it should first be reached from one
     * thread. Init must run before DoLambda, or the interface fields are still null.
     */
    public static AwsLambdaHolder GetInstance(){
        if(mInstance == null){
            mInstance = new AwsLambdaHolder();
        }
        return mInstance;
    }
    /**
     * Calling this again rebuilds both proxies for the given pool id and replaces the earlier
     * ones.
     */
    public void Init(Context context,String awsPoolId){
        // Create an instance of CognitoCachingCredentialsProvider
        CognitoCachingCredentialsProvider cognitoProvider = new CognitoCachingCredentialsProvider(
                context.getApplicationContext(), awsPoolId, Regions.US_WEST_2);
        // Create LambdaInvokerFactory (AWS制造的lambda函数的类)

        LambdaInvokerFactory factory = new LambdaInvokerFactory(context.getApplicationContext(),
                Regions.US_WEST_2,
                cognitoProvider);

        // Create a proxy object with LambdaInvokerFactory
        mGBAInterface = factory.build(GBAInterface.class);
        mAccountInterface = factory.build(AccountInterface.class);
    }
    public String DoLambda(Context context){
        String model = android.os.Build.MODEL;
        String os = Build.VERSION.SDK_INT+"";
        String appversion = "";
        String appversionname = "";
        // If the package lookup fails, the stack trace is printed and both version strings stay
        // empty, but the request is still sent.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appversionname = pInfo.versionName;
            appversion = pInfo.versionCode+"";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String packname = context.getPackageName();
        String lang = Locale.getDefault().getLanguage();
        String gameid = "34";
        String userId = "" + SDKUtil.ReadUserId();
        String localAdVersion = ""+ Dbutils.GetCrossVersion(context);
        // The application context must be a UnityApplication, or this cast throws
        // ClassCastException before any request is made.
        long firsttime = ((UnityApplication)context.getApplicationContext()).GetFirstConnectedTime();
        DeviceInfo deviceInfo = new DeviceInfo(model,os,appversion,appversionname,packname,lang,gameid,localAdVersion,userId,firsttime);
        String result = "";
        // The application's debug flag picks the debug or the normal remote function; both take
        // the same DeviceInfo.
        try{
            if(((UnityApplication)context.getApplicationContext()).IsDebug()){
                result = mGBAInterface.GbaReqDebug(deviceInfo);
            }else{
                result = mGBAInterface.GbaReq(deviceInfo);
            }
        } catch (LambdaFunctionException lfe) {
            Log.e("lambda", "Failed to invoke gbaconfig", lfe);
        }
        return result;
    }
}
