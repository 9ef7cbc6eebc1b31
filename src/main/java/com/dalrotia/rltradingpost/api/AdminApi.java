package com.dalrotia.rltradingpost.api;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;

import org.json.JSONObject;

public class AdminApi {
    /**
     * Fetches the moderation overview: openConversationReportCount, openTradeListingReportCount
     * and, for admins, currentMonthReportResolutions and rollingMonthReportResolutions. The server
     * decides the caller's role from the API headers.
     */
    public static void getOverview(Context context, ApiResponseListener listener) {
        AndroidNetworking.get(Constants.IP_ADDRESS + "/report/admin/overview")
                .addHeaders(LoggedInUser.getAPIHeaders(context))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        listener.onResponse(jsonObject);
                    }

                    @Override
                    public void onError(ANError anError) {
                        listener.onError(anError);
                    }
                });
    }
}
