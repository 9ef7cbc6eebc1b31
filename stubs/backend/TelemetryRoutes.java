/*
 * Part of the stand-in for the app's REST server (see StandInBackend), written for this project:
 * the usage telemetry, POST /adView (an ad opened or clicked) and POST /priceSearch (a price page
 * looked up), kept in memory in the order received.
 */
package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.StandInBackend.error;
import static backend.StandInBackend.json;

public final class TelemetryRoutes {

    /** Each recorded ad view: adUnitId, adName, platform, username (the caller's, or Guest). */
    public static final List<Map<String, String>> adViews = Collections.synchronizedList(new ArrayList<>());
    /** Each recorded price search: username (as sent, or Guest), platform, itemName, color. */
    public static final List<Map<String, String>> priceSearches = Collections.synchronizedList(new ArrayList<>());

    private TelemetryRoutes() { }

    static void register(StandInBackend backend) {
        backend.onReset(() -> {
            adViews.clear();
            priceSearches.clear();
        });

        backend.route("POST", "/adView", request -> {
            Map<String, String> view = fields(request, "adUnitId", "adName", "platform");
            if (view == null) return error(400, "adUnitId, adName and platform are required.");
            StandInBackend.Account caller = backend.caller(request);
            // Only a signed-in caller is credited by name; anyone else counts as a guest.
            view.put("username", caller != null ? caller.username : "Guest");
            adViews.add(view);
            return json(new JSONObject());
        });

        backend.route("POST", "/priceSearch", request -> {
            Map<String, String> search = fields(request, "username", "platform", "itemName", "color");
            if (search == null) return error(400, "username, platform, itemName and color are required.");
            priceSearches.add(search);
            return json(new JSONObject());
        });
    }

    /** The named request values, or null when one is missing or empty. */
    private static Map<String, String> fields(StandInBackend.Request request, String... names) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String name : names) {
            String value = request.value(name);
            if (value == null || value.isEmpty()) return null;
            values.put(name, value);
        }
        return values;
    }
}
