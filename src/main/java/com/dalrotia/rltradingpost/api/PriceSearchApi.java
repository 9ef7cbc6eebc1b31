/*
 * Records a price search on the backend by POSTing the username, platform, item name and color as
 * form fields. It runs asynchronously with empty callbacks, so nothing is returned and any error
 * is dropped.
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

public class PriceSearchApi {
    public static void postPriceSearch(Context context, String platform, String itemName, String color) {
        String username = LoggedInUser.getUsername(context);
        // An empty username becomes Guest, the same as in the ad view report.
        if (username.isEmpty())
            username = "Guest";

        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("platform", platform);
        params.put("itemName", itemName);
        params.put("color", color);

        // Unlike the ad view request, this request has no API headers added; only the form fields
        // are set.
        AndroidNetworking.post(Constants.IP_ADDRESS + "/priceSearch")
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
