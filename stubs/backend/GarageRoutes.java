/*
 * Part of the stand-in for the app's REST server (see StandInBackend), written for this project:
 * each user's garage per platform, the garage lock, open garages and user profiles.
 * Other route classes read and change a garage through garage(account, platform) and add(...).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static backend.StandInBackend.error;
import static backend.StandInBackend.json;

public final class GarageRoutes {

    private static StandInBackend backend;
    /** username (lower case) → platform → garage items (GI: _id, category, name, color, certification, quantity, islocked, isblueprint). */
    private static final Map<String, Map<String, List<JSONObject>>> garages = new HashMap<>();

    private GarageRoutes() { }

    /** The live list of one user's garage items on one platform (PS4, XBOX, PC, SWITCH or Any). */
    public static synchronized List<JSONObject> garage(StandInBackend.Account account, String platform) {
        return garages.computeIfAbsent(account.username.toLowerCase(Locale.ROOT), k -> new HashMap<>())
                .computeIfAbsent(platform, k -> new ArrayList<>());
    }

    /**
     * Adds an item as the app sends it ({category, name, color, certification, quantity, isblueprint}):
     * to the equal entry (same name, color, certification, blueprint) if there is one, else as a
     * new entry with the catalogue's category. Returns null, or the reason it was refused.
     */
    public static synchronized String add(StandInBackend.Account account, String platform, JSONObject item) {
        JSONObject catalogued = catalogued(item.optString("name"));
        if (catalogued == null) return "Unknown item: " + item.optString("name");
        String color = item.optString("color", "None");
        boolean paintExists = false;
        JSONArray paints = catalogued.optJSONArray("paint");
        for (int i = 0; i < paints.length(); i++) paintExists |= paints.optJSONObject(i).optString("color").equals(color);
        if (!paintExists) return item.optString("name") + " does not come in " + color + ".";
        int quantity = item.optInt("quantity", 1);
        if (quantity < 1) return "The quantity must be at least 1.";
        JSONObject entry = new JSONObject();
        try {
            entry.put("name", catalogued.getString("name")).put("category", catalogued.getString("category"))
                    .put("color", color).put("certification", item.optString("certification", "None"))
                    .put("isblueprint", item.optBoolean("isblueprint")).put("quantity", quantity).put("islocked", false);
            List<JSONObject> list = garage(account, platform);
            JSONObject same = find(list, entry, null);
            if (same != null) {
                same.put("quantity", Math.min(9999999, same.getInt("quantity") + quantity));
            } else {
                list.add(entry.put("_id", UUID.randomUUID().toString().replace("-", "").substring(0, 24)));
            }
        } catch (Exception e) {
            return e.toString();
        }
        return null;
    }

    static void register(StandInBackend backend) {
        GarageRoutes.backend = backend;
        backend.onReset(() -> {
            synchronized (GarageRoutes.class) {
                garages.clear();
            }
        });

        backend.route("GET", "/myGarage", request -> {
            StandInBackend.Account me = backend.caller(request);
            if (me == null) return error(401, "Not signed in.");
            return json(new JSONArray(garage(me, String.valueOf(request.value("platform")))));
        });

        backend.route("GET", "/viewGarage", request -> {
            if (backend.caller(request) == null) return error(401, "Not signed in.");
            StandInBackend.Account owner = account(request.value("rltpusername"));
            if (owner == null) return error(404, "No such user.");
            if (owner.lockedGarage) return error(403, "This garage is locked.");
            return json(new JSONArray(garage(owner, String.valueOf(request.value("platform")))));
        });

        backend.route("POST", "/myGarage", request -> {
            StandInBackend.Account me = backend.caller(request);
            if (me == null) return error(401, "Not signed in.");
            if (!me.username.equalsIgnoreCase(request.value("rltpusername"))) return error(403, "You can only add items to your own garage.");
            JSONArray items = request.json.optJSONArray("garageItems");
            if (items == null || items.length() == 0) return error(400, "No items to add.");
            String platform = String.valueOf(request.value("platform"));
            for (int i = 0; i < items.length(); i++) {
                String refused = add(me, platform, items.getJSONObject(i));
                if (refused != null) return error(400, refused);
            }
            return json(new JSONObject());
        });

        backend.route("PUT", "/myGarage", request -> {
            StandInBackend.Account me = backend.caller(request);
            if (me == null) return error(401, "Not signed in.");
            JSONArray edits = request.json.optJSONArray("garageItems");
            for (int i = 0; edits != null && i < edits.length(); i++) {
                JSONObject edit = edits.getJSONObject(i);
                List<JSONObject> list = listHolding(me, edit.optString("_id"));
                if (list == null) return error(404, "That item is not in your garage.");
                JSONObject entry = find(list, null, edit.optString("_id"));
                JSONObject edited = new JSONObject(entry.toString())
                        .put("certification", edit.optString("certification", entry.getString("certification")))
                        .put("quantity", Math.max(1, Math.min(9999999, edit.optInt("quantity", entry.getInt("quantity")))))
                        .put("islocked", edit.optBoolean("islocked", entry.getBoolean("islocked")));
                for (JSONObject other : list) {
                    if (other != entry && find(List.of(other), edited, null) != null) return error(409, "You already have this item in your garage.");
                }
                list.set(list.indexOf(entry), edited);
            }
            return json(new JSONObject());
        });

        backend.route("DELETE", "/myGarage", request -> {
            StandInBackend.Account me = backend.caller(request);
            if (me == null) return error(401, "Not signed in.");
            List<JSONObject> list = listHolding(me, request.value("_id"));
            if (list == null) return error(404, "That item is not in your garage.");
            list.remove(find(list, null, request.value("_id")));
            return json(new JSONObject());
        });

        backend.route("PUT", "/myGarage/setLockedGarage", request -> {
            StandInBackend.Account me = backend.caller(request);
            if (me == null) return error(401, "Not signed in.");
            if (!request.json.has("lockedgarage")) return error(400, "lockedgarage is required.");
            me.lockedGarage = request.json.getBoolean("lockedgarage");
            return json(new JSONObject().put("lockedgarage", me.lockedGarage));
        });

        // Unlocked, non-empty garages of users in good standing, the caller's own left out
        // (the app opens a row on the garage tab, which its own profile doesn't have).
        backend.route("GET", "/openGarages", request -> {
            StandInBackend.Account me = backend.caller(request);
            if (me == null) return error(401, "Not signed in.");
            JSONArray open = new JSONArray();
            for (StandInBackend.Account account : backend.accountsByUsername.values()) {
                if (account == me || account.lockedGarage || "Banned".equals(account.status)) continue;
                boolean hasItems = false;
                for (List<JSONObject> list : garages.getOrDefault(account.username.toLowerCase(Locale.ROOT), new HashMap<>()).values()) {
                    hasItems |= !list.isEmpty();
                }
                if (hasItems) open.put(profile(account));
            }
            return json(open);
        });

        backend.route("GET", "/user/profile/{username}", request -> {
            if (backend.caller(request) == null) return error(401, "Not signed in.");
            StandInBackend.Account account = account(request.params.get(0));
            return account == null ? error(404, "No such user.") : json(profile(account));
        });
    }

    /** The PROFILE shape: id is the Firebase uid. The stand-in keeps no login times, so both dates are the sign-up date. */
    public static JSONObject profile(StandInBackend.Account account) throws Exception {
        return new JSONObject()
                .put("id", account.uid)
                .put("username", account.username)
                .put("status", account.status)
                .put("psnId", account.psnId == null ? "" : account.psnId)
                .put("xboxLiveId", account.xboxLiveId == null ? "" : account.xboxLiveId)
                .put("steamId", account.steamId == null ? "" : account.steamId)
                .put("nintendoId", account.nintendoId == null ? "" : account.nintendoId)
                .put("lockedgarage", account.lockedGarage)
                .put("timezone", account.timezone == null ? "" : account.timezone)
                .put("joinedTime", StandInBackend.isoDate(account.joined))
                .put("lastLoginTime", StandInBackend.isoDate(account.joined));
    }

    private static StandInBackend.Account account(String username) {
        return username == null ? null : backend.accountsByUsername.get(username.toLowerCase(Locale.ROOT));
    }

    private static JSONObject catalogued(String name) {
        JSONArray items = backend.catalogue.optJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("name").equals(name)) return items.optJSONObject(i);
        }
        return null;
    }

    /** The entry with the given _id, or (id null) the entry equal to like: same name, color, certification and blueprint. */
    private static JSONObject find(List<JSONObject> list, JSONObject like, String id) {
        for (JSONObject entry : list) {
            if (id != null ? id.equals(entry.optString("_id"))
                    : entry.optString("name").equals(like.optString("name")) && entry.optString("color").equals(like.optString("color"))
                    && entry.optString("certification").equals(like.optString("certification"))
                    && entry.optBoolean("isblueprint") == like.optBoolean("isblueprint")) {
                return entry;
            }
        }
        return null;
    }

    private static List<JSONObject> listHolding(StandInBackend.Account account, String id) {
        for (List<JSONObject> list : garages.getOrDefault(account.username.toLowerCase(Locale.ROOT), new HashMap<>()).values()) {
            if (id != null && find(list, null, id) != null) return list;
        }
        return null;
    }
}
