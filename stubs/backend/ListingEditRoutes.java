/*
 * Part of the stand-in for the app's REST server (see StandInBackend), written for this project:
 * creating, editing, reposting and deleting trade listings, and bookmarks. The listings and
 * bookmarks live in ListingRoutes (which also serves GET /tradeListings).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import static backend.StandInBackend.error;
import static backend.StandInBackend.json;

final class ListingEditRoutes {

    private ListingEditRoutes() { }

    static void register(StandInBackend backend) {
        backend.route("POST", "/tradeListings", request -> {
            StandInBackend.Account caller = backend.caller(request);
            if (caller == null) return error(401, "Not signed in.");
            String refused = refusal(caller, request.json);
            if (refused != null) return error(400, refused);
            ListingRoutes.add(backend, caller, fields(caller, request.json, new JSONObject()));
            return json(new JSONObject());
        });

        // Two shapes: a full update (the POST body plus _id), or a repost ({_id} only).
        backend.route("PUT", "/tradeListings", request -> {
            StandInBackend.Account caller = backend.caller(request);
            if (caller == null) return error(401, "Not signed in.");
            JSONObject listing = find(request.value("_id"));
            if (listing == null) return error(404, "That listing no longer exists.");
            if (!listing.getString("userId").equals(caller.uid)) return error(403, "You can only change your own listings.");
            if (!request.json.has("have")) {
                if ("Banned".equals(caller.status)) return error(403, "Banned users can't repost trades.");
                listing.put("lastupdatedtime", ListingRoutes.nextTime());
                return json(withBookmark(listing, caller));
            }
            String refused = refusal(caller, request.json);
            if (refused != null) return error(400, refused);
            fields(caller, request.json, listing);
            return json(new JSONObject());
        });

        backend.route("DELETE", "/tradeListings", request -> {
            StandInBackend.Account caller = backend.caller(request);
            if (caller == null) return error(401, "Not signed in.");
            JSONObject listing = find(request.value("_id"));
            if (listing == null) return error(404, "That listing no longer exists.");
            if (!listing.getString("userId").equals(caller.uid)) return error(403, "You can only delete your own listings.");
            ListingRoutes.listings.remove(listing);
            for (Set<String> marked : ListingRoutes.bookmarks.values()) marked.remove(listing.getString("_id"));
            return json(new JSONObject());
        });

        backend.route("GET", "/bookmarks", request -> {
            StandInBackend.Account caller = backend.caller(request);
            if (caller == null) return error(401, "Not signed in.");
            Set<String> marked = ListingRoutes.bookmarks.getOrDefault(caller.uid, new HashSet<>());
            JSONArray found = new JSONArray();
            for (int i = ListingRoutes.listings.size() - 1; i >= 0; i--) {
                JSONObject listing = ListingRoutes.listings.get(i);
                if (marked.contains(listing.getString("_id"))) found.put(withBookmark(listing, caller));
            }
            return json(found);
        });

        backend.route("PUT", "/bookmarks/{action}/{id}", request -> {
            StandInBackend.Account caller = backend.caller(request);
            if (caller == null) return error(401, "Not signed in.");
            if (find(request.params.get(1)) == null) return error(404, "That listing no longer exists.");
            Set<String> marked = ListingRoutes.bookmarks.computeIfAbsent(caller.uid, uid -> new HashSet<>());
            if (request.params.get(0).equals("add")) marked.add(request.params.get(1));
            else if (request.params.get(0).equals("remove")) marked.remove(request.params.get(1));
            else return error(404, "Not found");
            return json(new JSONObject());
        });
    }

    /** Why the server won't take this listing body, or null. */
    private static String refusal(StandInBackend.Account caller, JSONObject body) {
        if ("Banned".equals(caller.status)) return "Banned users can't post trades.";
        JSONArray have = body.optJSONArray("have"), want = body.optJSONArray("want");
        if (have == null || want == null || have.length() < 1 || want.length() < 1 || have.length() > 9 || want.length() > 9) {
            return "A trade needs 1 to 9 items on each side.";
        }
        if (ListingRoutes.platformId(caller, body.optString("platform")).isEmpty()) {
            return "You have not linked an account on that platform.";
        }
        if (body.optString("notes").length() > 128) return "Notes can be at most 128 characters.";
        return null;
    }

    private static JSONObject fields(StandInBackend.Account caller, JSONObject body, JSONObject listing) throws Exception {
        String platform = body.getString("platform");
        return listing.put("have", body.getJSONArray("have"))
                .put("want", body.getJSONArray("want"))
                .put("platform", platform)
                .put("platformname", ListingRoutes.platformId(caller, platform))
                .put("notes", body.optString("notes"));
    }

    private static JSONObject find(String id) throws Exception {
        for (JSONObject listing : ListingRoutes.listings) {
            if (listing.getString("_id").equals(id)) return listing;
        }
        return null;
    }

    /** The listing as the caller gets it: with isBookmarked for them. */
    static JSONObject withBookmark(JSONObject listing, StandInBackend.Account caller) throws Exception {
        Set<String> marked = ListingRoutes.bookmarks.get(caller.uid);
        return new JSONObject(listing.toString()).put("isBookmarked", marked != null && marked.contains(listing.getString("_id")));
    }
}
