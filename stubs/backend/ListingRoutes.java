/*
 * Part of the stand-in for the app's REST server (see StandInBackend), written for this project:
 * the trade listings store and GET /tradeListings (the feed, searches, a trader's listings).
 * Listings are kept in the wire shape the app parses (TradeListing): userId (the owner's Firebase
 * uid), _id, have, want, platform, platformname, rltpusername, notes, lastupdatedtime, status;
 * isBookmarked is added per caller from `bookmarks`.
 * Search meaning: searchType=want (the default) looks for listings that HAVE the item asked for,
 * searchType=have for listings that WANT it.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.StandInBackend.json;

public final class ListingRoutes {

    public static final int PAGE_SIZE = 30;

    /** Every listing, in the wire shape (without isBookmarked). */
    public static final List<JSONObject> listings = new ArrayList<>();
    /** Bookmarked listing ids per account uid. */
    public static final Map<String, Set<String>> bookmarks = new HashMap<>();
    private static long lastTime;

    private ListingRoutes() { }

    static void register(StandInBackend backend) {
        backend.onReset(() -> {
            listings.clear();
            bookmarks.clear();
        });

        backend.route("GET", "/tradeListings", request -> {
            StandInBackend.Account caller = backend.caller(request);
            String cursor = request.query.get("lastupdatedtime");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject listing : listings) {
                if (cursor != null && listing.getString("lastupdatedtime").compareTo(cursor) >= 0) continue;
                if (matches(backend, listing, request.query)) found.add(listing);
            }
            found.sort((a, b) -> b.optString("lastupdatedtime").compareTo(a.optString("lastupdatedtime")));
            JSONArray page = new JSONArray();
            Set<String> marked = caller == null ? null : bookmarks.get(caller.uid);
            for (JSONObject listing : found.subList(0, Math.min(PAGE_SIZE, found.size()))) {
                page.put(withBookmark(listing, marked != null && marked.contains(listing.getString("_id"))));
            }
            return json(page);
        });
    }

    /**
     * Stores a listing of this account (have, want and optionally platform, notes, status given;
     * the rest filled in as the server would) and returns it.
     */
    public static JSONObject add(StandInBackend backend, StandInBackend.Account account, JSONObject listing) throws Exception {
        synchronized (backend) {
            String platform = listing.optString("platform", account.preferredPlatform);
            listing.put("userId", account.uid)
                    .put("_id", listing.optString("_id", UUID.randomUUID().toString().replace("-", "").substring(0, 24)))
                    .put("platform", platform)
                    .put("platformname", listing.optString("platformname", platformId(account, platform)))
                    .put("rltpusername", account.username)
                    .put("notes", listing.optString("notes", ""))
                    .put("lastupdatedtime", nextTime())
                    .put("status", listing.optString("status", "Default"));
            listings.add(listing);
            return listing;
        }
    }

    /** A listing time later than every earlier one (the feed's cursor needs distinct times). */
    public static synchronized String nextTime() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return StandInBackend.isoDate(new Date(lastTime));
    }

    public static String platformId(StandInBackend.Account account, String platform) {
        switch (platform) {
            case "PS4": return account.psnId;
            case "XBOX": return account.xboxLiveId;
            case "PC": return account.steamId;
            case "SWITCH": return account.nintendoId;
            default: return "";
        }
    }

    private static JSONObject withBookmark(JSONObject listing, boolean bookmarked) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"userId", "_id", "have", "want", "platform", "platformname", "rltpusername", "notes"}) {
            out.put(key, listing.get(key));
        }
        return out.put("isBookmarked", bookmarked)
                .put("lastupdatedtime", listing.getString("lastupdatedtime"))
                .put("status", listing.optString("status", "Default"));
    }

    private static boolean matches(StandInBackend backend, JSONObject listing, Map<String, String> query) throws Exception {
        String platform = query.get("platform");
        if (platform != null && !platform.equals("Any") && !platform.equals(listing.getString("platform"))) return false;
        String owner = query.get("rltpusername");
        if (owner != null && !owner.equalsIgnoreCase(listing.getString("rltpusername"))) return false;
        JSONArray side = listing.getJSONArray("have".equals(query.get("searchType")) ? "want" : "have");
        for (int i = 0; i < side.length(); i++) {
            if (itemMatches(backend, side.getJSONObject(i), query)) return true;
        }
        return false;
    }

    private static boolean itemMatches(StandInBackend backend, JSONObject item, Map<String, String> query) throws Exception {
        Set<String> names = values(query, "name"), colors = values(query, "color"), certs = values(query, "certification");
        String category = query.getOrDefault("category", "Any");
        String cert = item.optString("certification", "None");
        if (!names.isEmpty() && !names.contains(item.getString("name"))) return false;
        if (!colors.isEmpty() && !colors.contains(item.optString("color", "None"))) return false;
        if (!category.equals("Any") && !category.equals(categoryOf(backend, item.getString("name")))) return false;
        if ("true".equals(query.get("isblueprint")) && !item.optBoolean("isblueprint")) return false;
        if (certs.contains("Only Certified")) return !cert.equals("None");
        return certs.isEmpty() || certs.contains(cert);
    }

    /** The values of `key` and `key[0..]`; empty when any of them is Any (no filter). */
    private static Set<String> values(Map<String, String> query, String key) {
        Set<String> values = new HashSet<>();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getKey().equals(key) || entry.getKey().startsWith(key + "[")) values.add(entry.getValue());
        }
        if (values.contains("Any")) values.clear();
        return values;
    }

    private static String categoryOf(StandInBackend backend, String name) throws Exception {
        JSONArray items = backend.catalogue.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("name").equals(name)) return items.getJSONObject(i).getString("category");
        }
        return "";
    }
}
