/*
 * Reports an ad view to the app's backend as a form POST carrying the ad unit, the ad name, a
 * fixed platform value and the current username. The request runs asynchronously through
 * AndroidNetworking, and both callbacks are empty, so the caller gets no result and failures pass
 * silently.
 */
package com.dalrotia.rltradingpost.api;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdViewApi {
    public static void postAdView(Context context, String adUnitId, String adName) {
        String username = LoggedInUser.getUsername(context);
        // An empty username is sent as Guest, so the field is never blank.
        if (username.isEmpty())
            username = "Guest";

        Map<String, String> params = new HashMap<>();
        params.put("adUnitId", adUnitId);
        params.put("adName", adName);
        params.put("platform", "Android");
        params.put("username", username);

        // The logged-in user's API headers are attached to this request.
        AndroidNetworking.post(Constants.IP_ADDRESS + "/adView")
                .addHeaders(LoggedInUser.getAPIHeaders(context))
                .addBodyParameter(params)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
}
