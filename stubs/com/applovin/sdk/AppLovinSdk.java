// Stand-in for the AppLovin MAX SDK, written for this project: no network, no real ads.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    // There is nothing to set up, so initialisation completes at once.
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration() { });
    }

    public void setMediationProvider(String mediationProvider) {
    }

    // There are no mediated networks here, so there is nothing to debug.
    public void showMediationDebugger() {
    }
}
