/*
 * Part of the stand-in for the app's REST server (see StandInBackend), written for this project:
 * the moderation routes (/report/admin*, /user/moderation/*, /tradeListings/admin*), each refused
 * to an account that isn't Moderator or Admin. Reports are ReportRoutes' store; listings are the
 * listing store's (ListingRoutes).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static backend.StandInBackend.error;
import static backend.StandInBackend.isoDate;
import static backend.StandInBackend.json;

/**
 * Answers the moderation routes from in-memory state, under the backend's lock taken in dispatch.
 * Each handler is wrapped by moderated, which finds the caller from the username and token headers
 * and replies 403 unless the status is Moderator or Admin, so a handler always gets a non-null
 * caller. Reports are read, resolved and deleted in ReportRoutes.reports. Listings come from the
 * same list object ListingRoutes keeps, so the reset here also clears the feed's store. Ban
 * records live in a map keyed by lower-case username that only the ban and info routes use, while
 * the current ban is written onto the Account itself.
 */
public final class ModerationRoutes {

    /** The trade listings in their wire shape (TL): the listing store's. */
    public static final List<JSONObject> listings = ListingRoutes.listings;
    /** Bans issued, by lower-case username, oldest first. */
    private static final Map<String, JSONArray> bans = new HashMap<>();

    private static final long DAY = 24L * 60 * 60 * 1000;

    private ModerationRoutes() { }

    static void register(StandInBackend backend) {
        backend.onReset(() -> {
            listings.clear();
            bans.clear();
        });

        moderated(backend, "GET", "/report/admin/overview", (request, caller) -> {
            JSONObject overview = new JSONObject()
                    .put("openConversationReportCount", count("Conversation"))
                    .put("openTradeListingReportCount", count("Trade Listing"));
            if (!caller.status.equals("Admin")) return json(overview);
            Calendar month = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
            month.set(Calendar.MILLISECOND, 0);
            return json(overview
                    .put("currentMonthReportResolutions", resolutionsSince(isoDate(month.getTime())))
                    .put("rollingMonthReportResolutions", resolutionsSince(isoDate(new Date(System.currentTimeMillis() - 30 * DAY)))));
        });

        moderated(backend, "GET", "/report/admin", (request, caller) -> {
            JSONArray found = new JSONArray();
            for (JSONObject report : ReportRoutes.reports) {
                String type = request.query.get("reportType"), resolved = request.query.get("resolved");
                if ((type == null || type.equals(report.getString("reportType")))
                        && (resolved == null || resolved.equals(String.valueOf(report.getBoolean("resolved"))))) {
                    found.put(report);
                }
            }
            return json(found);
        });

        moderated(backend, "PUT", "/report/admin", (request, caller) -> {
            JSONObject report = find(ReportRoutes.reports, request.value("reportId"));
            if (report == null) return error(404, "No such report.");
            return json(report.put("resolved", true).put("resolvedBy", caller.username).put("resolvedDate", isoDate(new Date())));
        });

        moderated(backend, "DELETE", "/report/admin", (request, caller) ->
                ReportRoutes.reports.remove(find(ReportRoutes.reports, request.value("_id"))) ? json("{}") : error(404, "No such report."));

        moderated(backend, "GET", "/report/admin/search/{query}", (request, caller) -> {
            String query = request.params.get(0).toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            for (JSONObject report : ReportRoutes.reports) {
                if (report.optString("reportedUser").equalsIgnoreCase(query) || report.getString("reportedByUser").equalsIgnoreCase(query)
                        || report.optString("additionalInfo").toLowerCase(Locale.ROOT).contains(query)) {
                    found.put(report);
                }
            }
            return json(found);
        });

        moderated(backend, "GET", "/user/moderation/search/{query}", (request, caller) -> {
            String query = request.params.get(0).toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            for (StandInBackend.Account account : backend.accountsByUsername.values()) {
                String names = String.join("\n", account.username, account.psnId, account.xboxLiveId, account.steamId, account.nintendoId);
                if (!names.toLowerCase(Locale.ROOT).contains(query)) continue;
                found.put(new JSONObject()
                        .put("username", account.username)
                        .put("psnId", account.psnId)
                        .put("xboxLiveId", account.xboxLiveId)
                        .put("steamId", account.steamId)
                        .put("nintendoId", account.nintendoId)
                        .put("status", account.status)
                        // The stand-in keeps no sign-in times: the joining time stands for the last login.
                        .put("lastLoginTime", isoDate(account.joined)));
            }
            return json(found);
        });

        moderated(backend, "GET", "/user/moderation/info/{username}", (request, caller) -> {
            StandInBackend.Account account = backend.accountsByUsername.get(request.params.get(0).toLowerCase(Locale.ROOT));
            if (account == null) return error(404, "No such user.");
            return json(new JSONObject()
                    .put("joinedTime", isoDate(account.joined))
                    .put("bans", bans.getOrDefault(account.username.toLowerCase(Locale.ROOT), new JSONArray()))
                    .put("status", account.status));
        });

        moderated(backend, "PUT", "/user/moderation/ban/{username}", (request, caller) -> {
            StandInBackend.Account account = backend.accountsByUsername.get(request.params.get(0).toLowerCase(Locale.ROOT));
            if (account == null) return error(404, "No such user.");
            String reason = request.value("reason");
            if (reason == null || reason.trim().isEmpty()) return error(400, "A ban needs a reason.");
            Date now = new Date();
            // A standard ban lasts a week; a permanent one ends so far off that the app shows it as indefinite.
            String end = isoDate(new Date(now.getTime() + ("Permanent".equals(request.value("severity")) ? 36500 : 7) * DAY));
            account.status = "Banned";
            account.banEnd = end;
            account.banReason = reason;
            bans.computeIfAbsent(account.username.toLowerCase(Locale.ROOT), name -> new JSONArray()).put(new JSONObject()
                    .put("banDate", isoDate(now)).put("endDate", end).put("issuedBy", caller.username).put("reason", reason));
            return json(new JSONObject().put("username", account.username).put("banEnd", end));
        });

        moderated(backend, "GET", "/tradeListings/admin", (request, caller) -> {
            JSONObject listing = find(listings, request.value("_id"));
            return listing == null ? error(404, "No such trade listing.") : json(ListingEditRoutes.withBookmark(listing, caller));
        });

        moderated(backend, "DELETE", "/tradeListings/admin", (request, caller) ->
                listings.remove(find(listings, request.value("_id"))) ? json("{}") : error(404, "No such trade listing."));

        moderated(backend, "GET", "/tradeListings/admin/search/notes", (request, caller) -> {
            String notes = String.valueOf(request.value("notes")).toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            for (JSONObject listing : listings) {
                if (listing.optString("notes").toLowerCase(Locale.ROOT).contains(notes)) found.put(ListingEditRoutes.withBookmark(listing, caller));
            }
            return json(found);
        });

        moderated(backend, "PUT", "/tradeListings/admin/scam/{username}", (request, caller) -> {
            JSONArray marked = new JSONArray();
            for (JSONObject listing : listings) {
                if (listing.getString("rltpusername").equalsIgnoreCase(request.params.get(0))) marked.put(listing.put("status", "Scam"));
            }
            return json(marked);
        });
    }

    private interface ModeratorHandler {
        StandInBackend.Reply handle(StandInBackend.Request request, StandInBackend.Account caller) throws Exception;
    }

    /** A route only a signed-in Moderator or Admin may use. */
    private static void moderated(StandInBackend backend, String method, String path, ModeratorHandler handler) {
        backend.route(method, path, request -> {
            StandInBackend.Account caller = backend.caller(request);
            if (caller == null || !(caller.status.equals("Moderator") || caller.status.equals("Admin"))) {
                return error(403, "Only moderators can do this.");
            }
            return handler.handle(request, caller);
        });
    }

    private static int count(String type) throws Exception {
        int open = 0;
        for (JSONObject report : ReportRoutes.reports) {
            if (report.getString("reportType").equals(type) && !report.getBoolean("resolved")) open++;
        }
        return open;
    }

    /** [{username, resolvedCount}] over the reports resolved at or after that ISO date. */
    private static JSONArray resolutionsSince(String since) throws Exception {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject report : ReportRoutes.reports) {
            if (report.has("resolvedDate") && report.getString("resolvedDate").compareTo(since) >= 0) {
                counts.merge(report.getString("resolvedBy"), 1, Integer::sum);
            }
        }
        JSONArray resolutions = new JSONArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            resolutions.put(new JSONObject().put("username", entry.getKey()).put("resolvedCount", (int) entry.getValue()));
        }
        return resolutions;
    }

    private static JSONObject find(List<JSONObject> records, String id) {
        for (JSONObject record : records) {
            if (record.optString("_id").equals(id)) return record;
        }
        return null;
    }
}
