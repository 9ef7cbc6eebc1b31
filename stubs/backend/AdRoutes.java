/*
 * Part of the stand-in for the app's REST server (see StandInBackend), written for this project:
 * POST /adView, the ad opens and clicks the app reports (kept in order, answered with {}).
 */
package backend;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import static backend.StandInBackend.json;

public final class AdRoutes {

    /** The reported ad views, each as "adName|adUnitId|username|platform". */
    public static final List<String> adViews = new CopyOnWriteArrayList<>();

    private AdRoutes() { }

    static void register(StandInBackend backend) {
        backend.onReset(adViews::clear);
        backend.route("POST", "/adView", request -> {
            adViews.add(request.value("adName") + "|" + request.value("adUnitId") + "|"
                    + request.value("username") + "|" + request.value("platform"));
            return json(new JSONObject());
        });
    }
}
