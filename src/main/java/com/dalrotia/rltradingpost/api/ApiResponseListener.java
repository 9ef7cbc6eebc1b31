/*
 * Callback pair for a JSON API call: one method for a parsed response, one for a failed request.
 */
package com.dalrotia.rltradingpost.api;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface ApiResponseListener {
    void onResponse(JSONObject jsonObject);

    void onError(ANError anError);
}
