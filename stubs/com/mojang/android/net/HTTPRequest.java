/*
 * Stand-in for the game engine's HTTP helper, a host program that is not rebuilt here: it only holds
 * the application that the engine would make its requests with.
 */
package com.mojang.android.net;

import android.app.Application;

public class HTTPRequest {
    public static Application mApplication;
}
