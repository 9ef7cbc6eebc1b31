/*
 * Part of the stand-in for the app's REST server (see StandInBackend), written for this project:
 * completed trades (POST and GET /myCompletedTrades) and reports (POST /report: trade-listing and
 * conversation reports, feedback and bugs). A trade takes its items out of the garage
 * (GarageRoutes) and puts the received ones in.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static backend.StandInBackend.error;
import static backend.StandInBackend.json;

/**
 * Keeps completed trades and reports in two in-memory lists and serves them to signed-in callers;
 * signedIn treats a banned account like an unknown one, so both get 401. A completed trade is
 * first checked with holds against the caller's garage for that platform, a check that
 * manualOverride skips and that otherwise fails with 409. Then trade takes the traded quantities
 * out of matching garage entries and adds the received items through GarageRoutes. Reports are
 * stored unresolved, and ModerationRoutes later reads, resolves or deletes them in the same list.
 */
public final class ReportRoutes {

    /**
     * Whether the account's garage (GarageRoutes) for that platform holds every item (ITEM_IN) with
     * its quantity; entries equal in name, color, certification and blueprint count together.
     */
    private static boolean holds(StandInBackend.Account account, String platform, JSONArray items) {
        for (int i = 0; i < items.length(); i++) {
            int held = 0;
            for (JSONObject entry : GarageRoutes.garage(account, platform)) {
                if (same(entry, items.optJSONObject(i))) held += entry.optInt("quantity");
            }
            if (held < items.optJSONObject(i).optInt("quantity", 1)) return false;
        }
        return true;
    }

    /** Takes the traded items (those it holds) out of that garage and puts the received ones in. */
    private static void trade(StandInBackend.Account account, String platform, JSONArray traded, JSONArray received) throws Exception {
        List<JSONObject> garage = GarageRoutes.garage(account, platform);
        for (int i = 0; i < traded.length(); i++) {
            int left = traded.getJSONObject(i).optInt("quantity", 1);
            for (java.util.Iterator<JSONObject> it = garage.iterator(); it.hasNext() && left > 0; ) {
                JSONObject entry = it.next();
                if (!same(entry, traded.getJSONObject(i))) continue;
                int taken = Math.min(left, entry.getInt("quantity"));
                left -= taken;
                if (taken == entry.getInt("quantity")) it.remove(); else entry.put("quantity", entry.getInt("quantity") - taken);
            }
        }
        for (int i = 0; i < received.length(); i++) GarageRoutes.add(account, platform, received.getJSONObject(i));
    }

    private static boolean same(JSONObject entry, JSONObject item) {
        return entry.optString("name").equals(item.optString("name")) && entry.optString("color").equals(item.optString("color", "None"))
                && entry.optString("certification").equals(item.optString("certification", "None"))
                && entry.optBoolean("isblueprint") == item.optBoolean("isblueprint");
    }

    /** Completed trades (CT shape) and reports (REPORT shape), oldest first. */
    public static final List<JSONObject> completedTrades = new ArrayList<>();
    public static final List<JSONObject> reports = new ArrayList<>();

    private static final List<String> REPORT_TYPES = Arrays.asList("Conversation", "Trade Listing", "Feedback", "Bug");

    private ReportRoutes() { }

    static void register(StandInBackend backend) {
        backend.onReset(() -> {
            completedTrades.clear();
            reports.clear();
        });

        backend.route("POST", "/myCompletedTrades", request -> {
            StandInBackend.Account caller = signedIn(backend, request);
            if (caller == null) return error(401, "Please sign in again.");
            JSONArray traded = request.json.optJSONArray("tradedItems"), received = request.json.optJSONArray("receivedItems");
            if (traded == null || received == null || traded.length() == 0 || received.length() == 0) {
                return error(400, "Choose at least one item traded away and one item received.");
            }
            String platform = request.json.optString("platform");
            if (!request.json.optBoolean("manualOverride") && !holds(caller, platform, traded)) {
                return error(409, "Your " + platform + " garage doesn't hold every item you traded away.\nRecord the trade anyway?");
            }
            trade(caller, platform, traded, received);
            JSONObject trade = new JSONObject()
                    .put("_id", newId())
                    .put("rltpusername", caller.username)
                    .put("platform", platform)
                    .put("platformname", request.json.optString("platformname"))
                    .put("tradedItems", traded)
                    .put("receivedItems", received)
                    .put("createdtime", StandInBackend.isoDate(new Date()));
            completedTrades.add(trade);
            return json(trade);
        });

        backend.route("GET", "/myCompletedTrades", request -> {
            StandInBackend.Account caller = signedIn(backend, request);
            if (caller == null) return error(401, "Please sign in again.");
            JSONArray mine = new JSONArray();
            for (int i = completedTrades.size() - 1; i >= 0; i--) {
                if (completedTrades.get(i).getString("rltpusername").equals(caller.username)) mine.put(completedTrades.get(i));
            }
            return json(mine);
        });

        backend.route("POST", "/report", request -> {
            StandInBackend.Account caller = signedIn(backend, request);
            if (caller == null) return error(401, "Please sign in again.");
            String type = request.value("reportType"), subject = request.value("subject");
            if (!REPORT_TYPES.contains(type) || subject == null || subject.trim().isEmpty()) {
                return error(400, "A report needs a type and a subject.");
            }
            String record = type.equals("Conversation") ? "conversationId" : type.equals("Trade Listing") ? "tradeListingId" : null;
            if (record != null && (request.value(record) == null || request.value("reportedUser") == null)) {
                return error(400, "A report needs the user and the " + type.toLowerCase() + " it is about.");
            }
            JSONObject report = new JSONObject()
                    .put("_id", newId())
                    .put("reportType", type)
                    .put("subject", subject)
                    .put("createdDate", StandInBackend.isoDate(new Date()))
                    .put("reportedByUser", caller.username)
                    .put("reportedByUserId", caller.uid)
                    .put("resolved", false);
            for (String key : new String[] {"reportedUser", "conversationId", "tradeListingId", "additionalInfo", "link", "reporterDeviceType"}) {
                if (request.value(key) != null) report.put(key, request.value(key));
            }
            reports.add(report);
            return json(report);
        });
    }

    /** The caller, unless unknown or banned. */
    static StandInBackend.Account signedIn(StandInBackend backend, StandInBackend.Request request) {
        StandInBackend.Account caller = backend.caller(request);
        return caller == null || caller.status.equals("Banned") ? null : caller;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }
}
