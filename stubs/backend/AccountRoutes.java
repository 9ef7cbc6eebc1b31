/*
 * Part of the stand-in for the app's REST server (see StandInBackend), written for this project:
 * sign-up and its availability look-ups, the session exchange at start-up, password reset by an
 * emailed code, bans and their reset, profile updates, the item catalogue and its image pack.
 */
package backend;

import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static backend.StandInBackend.error;
import static backend.StandInBackend.json;

public final class AccountRoutes {

    /**
     * The password-reset codes the server has "emailed", by lower-cased email: a test or a run
     * reads the code here, as a person would read it in the mail.
     */
    public static final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    /** The refusal a banned device gets at /signup, /v2/auth and /dbVersion. */
    private static final String DEVICE_BANNED = "This device has been banned.";

    private AccountRoutes() { }

    static void register(StandInBackend backend) {
        backend.onReset(resetCodes::clear);

        backend.route("GET", "/user/search/username/{username}", request ->
                backend.accountsByUsername.containsKey(request.params.get(0).toLowerCase(Locale.ROOT))
                        ? error(409, "That username is taken.") : json(new JSONObject()));

        backend.route("GET", "/user/search/email/{email}", request ->
                backend.accountByEmail(request.params.get(0)) != null
                        ? error(409, "An account with that email already exists.") : json(new JSONObject()));

        backend.route("POST", "/user/forgotpassword", request -> {
            StandInBackend.Account account = backend.accountByEmail(String.valueOf(request.value("email")));
            if (account == null) return error(404, "No account uses that email.");
            String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(alphabet.charAt(random.nextInt(alphabet.length())));
            resetCodes.put(account.email.toLowerCase(Locale.ROOT), code.toString());
            return json(new JSONObject());
        });

        backend.route("POST", "/user/verifytoken", request -> resetCodeMatches(request)
                ? json(new JSONObject()) : error(400, "That code is not valid."));

        backend.route("POST", "/user/resetpassword", request -> {
            String password = request.value("password");
            if (!resetCodeMatches(request)) return error(400, "That code is not valid.");
            if (password == null || password.length() < 6) return error(400, "Passwords must be at least 6 characters.");
            StandInBackend.Account account = backend.accountByEmail(request.value("email"));
            account.password = password;
            FirebaseAuth.createAccountForBackend(account.email, password);
            resetCodes.remove(account.email.toLowerCase(Locale.ROOT));
            return json(new JSONObject());
        });

        backend.route("PUT", "/user/resetStatus", request -> {
            StandInBackend.Account account = backend.accountsByUsername.get(String.valueOf(request.value("username")).toLowerCase(Locale.ROOT));
            if (account == null || account.resetStatusToken.isEmpty() || !account.resetStatusToken.equals(request.value("token"))) {
                return error(403, "Invalid username or reset token.");
            }
            backend.liftBan(account);
            return json(new JSONObject());
        });

        backend.route("PUT", "/user/profile/update", request -> {
            StandInBackend.Account account = backend.caller(request);
            if (account == null) return error(401, "Not signed in.");
            if ("Banned".equals(account.status)) return error(403, "You have been banned.");
            if (!account.username.equals(request.value("username"))) return error(403, "You can only edit your own profile.");
            String psn = request.value("psnId"), xbox = request.value("xboxLiveId"), steam = request.value("steamId"), nintendo = request.value("nintendoId");
            if ((psn + xbox + steam + nintendo).replace("null", "").isEmpty()) return error(400, "Link at least one platform account.");
            account.psnId = psn;
            account.xboxLiveId = xbox;
            account.steamId = steam;
            account.nintendoId = nintendo;
            account.preferredPlatform = request.value("preferredPlatform");
            account.timezone = request.value("timezone");
            return json(new JSONObject()
                    .put("username", account.username)
                    .put("preferredPlatform", account.preferredPlatform)
                    .put("psnId", psn).put("xboxLiveId", xbox).put("steamId", steam).put("nintendoId", nintendo)
                    .put("timezone", account.timezone));
        });

        backend.route("POST", "/signup", request -> {
            if (deviceBanInForce(backend, request)) return error(403, DEVICE_BANNED);
            try {
                return json(new JSONObject().put("username", signUp(backend, request::value).username));
            } catch (SignUpRefused refused) {
                return error(refused.status, refused.getMessage());
            }
        });

        backend.route("POST", "/v2/auth", request -> {
            if (deviceBanInForce(backend, request)) return error(403, DEVICE_BANNED);
            StandInBackend.Account account = backend.accountByEmail(String.valueOf(request.value("email")));
            if (account == null || !account.password.equals(request.value("password"))
                    || !account.uid.equals(FirebaseAuth.uidForIdToken(request.header("authorization")))) {
                return error(401, "Invalid email or password.");
            }
            account.token = UUID.randomUUID().toString();
            return json(new JSONObject()
                    .put("_id", account.id)
                    .put("username", account.username)
                    .put("preferredPlatform", account.preferredPlatform)
                    .put("psnId", account.psnId)
                    .put("xboxLiveId", account.xboxLiveId)
                    .put("steamId", account.steamId)
                    .put("nintendoId", account.nintendoId)
                    .put("token", account.token)
                    .put("status", account.status)
                    .put("lockedgarage", account.lockedGarage)
                    .put("adFree", account.adFree));
        });

        backend.route("POST", "/bannedAndroidIds", request -> {
            StandInBackend.Account account = backend.caller(request);
            if (account == null) return error(401, "Not signed in.");
            if ("Banned".equals(request.value("status"))) {
                backend.bannedDevices.put(request.value("androidId"), account);
                // The token support hands a banned user whose appeal succeeds (ResetStatusActivity).
                if (account.resetStatusToken.isEmpty()) account.resetStatusToken = UUID.randomUUID().toString().substring(0, 8);
            }
            return json(banInfo(account));
        });

        backend.route("GET", "/banInfo/android", request -> {
            StandInBackend.Account account = backend.bannedDevices.get(request.value("androidId"));
            return account == null ? error(404, "No ban found for this device.") : json(banInfo(account));
        });

        backend.route("GET", "/dbVersion", request -> deviceBanInForce(backend, request)
                ? error(403, DEVICE_BANNED)
                : json(new JSONArray().put(new JSONObject()
                        .put("version", backend.catalogue.getInt("version"))
                        .put("link", backend.baseUrl() + "/images/items.zip")
                        .put("latestItemsUrl", backend.baseUrl() + "/images/items.zip")
                        .put("rltpNotification", backend.notification))));

        backend.route("GET", "/items", request -> json(backend.catalogue.getJSONArray("items")));

        backend.route("GET", "/images/items.zip", request -> StandInBackend.bytes(imagePack(backend.catalogue.getJSONArray("items")), "application/zip"));
    }

    /** Why a sign-up was refused, with the HTTP status /signup answers. */
    public static final class SignUpRefused extends Exception {
        final int status;

        SignUpRefused(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }

    /**
     * Creates an account from the sign-up fields (username, email, password, the four platform
     * ids, preferredPlatform, timezone), for /signup and the createAccount function.
     */
    public static StandInBackend.Account signUp(StandInBackend backend, Function<String, String> field) throws SignUpRefused {
        synchronized (backend) {
            String username = field.apply("username"), email = field.apply("email"), password = field.apply("password");
            if (username == null || email == null || password == null || password.length() < 6) {
                throw new SignUpRefused(400, "Username, email and a password of at least 6 characters are required.");
            }
            if (backend.accountsByUsername.containsKey(username.toLowerCase(Locale.ROOT))) {
                throw new SignUpRefused(409, "That username is taken.");
            }
            if (backend.accountByEmail(email) != null) {
                throw new SignUpRefused(409, "An account with that email already exists.");
            }
            StandInBackend.Account account = backend.createAccount(username, email, password);
            account.psnId = field.apply("psnId");
            account.xboxLiveId = field.apply("xboxLiveId");
            account.steamId = field.apply("steamId");
            account.nintendoId = field.apply("nintendoId");
            account.preferredPlatform = field.apply("preferredPlatform");
            account.timezone = field.apply("timezone");
            return account;
        }
    }

    /** The request's device is recorded as banned, and that account is still banned (a passed ban is lifted before each route). */
    private static boolean deviceBanInForce(StandInBackend backend, StandInBackend.Request request) {
        StandInBackend.Account account = backend.bannedDevices.get(request.header("androidId"));
        return account != null && "Banned".equals(account.status);
    }

    private static boolean resetCodeMatches(StandInBackend.Request request) {
        String code = resetCodes.get(String.valueOf(request.value("email")).toLowerCase(Locale.ROOT));
        return code != null && code.equalsIgnoreCase(request.value("resetPasswordToken"));
    }

    private static JSONObject banInfo(StandInBackend.Account account) throws Exception {
        return new JSONObject()
                .put("username", account.username)
                .put("banEnd", account.banEnd)
                .put("banReason", account.banReason);
    }

    /**
     * One placeholder PNG per item and paint, where RocketLeagueItemImageService looks:
     * Category/Name/Color.png (None as Regular) for items with painted images, else
     * Category/Name.png; spaces and colons removed from the path.
     */
    static byte[] imagePack(JSONArray items) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            Set<String> written = new LinkedHashSet<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String base = item.getString("category") + "/" + item.getString("name");
                JSONArray paints = item.getJSONArray("paint");
                boolean perColor = !(paints.length() == 1 && paints.getJSONObject(0).getString("color").equals("None"))
                        && !item.getBoolean("paintedWithoutImage");
                for (int p = 0; p < paints.length(); p++) {
                    String color = paints.getJSONObject(p).getString("color");
                    String path = perColor ? base + "/" + (color.equals("None") ? "Regular" : color) + ".png" : base + ".png";
                    path = path.replace(" ", "").replace(":", "");
                    if (!written.add(path)) continue;
                    zip.putNextEntry(new ZipEntry(path));
                    zip.write(placeholder(colorFor(color, item.getString("category"))));
                    zip.closeEntry();
                }
            }
        }
        return zipBytes.toByteArray();
    }

    private static Color colorFor(String paint, String category) {
        switch (paint) {
            case "Black": return new Color(0x222222);
            case "Burnt Sienna": return new Color(0x8A3B12);
            case "Cobalt": return new Color(0x3F51B5);
            case "Crimson": return new Color(0xC62828);
            case "Forest Green": return new Color(0x2E7D32);
            case "Grey": return new Color(0x9E9E9E);
            case "Lime": return new Color(0xC0E040);
            case "Orange": return new Color(0xFF8F00);
            case "Pink": return new Color(0xF48FB1);
            case "Purple": return new Color(0x7B1FA2);
            case "Saffron": return new Color(0xFFD54F);
            case "Sky Blue": return new Color(0x4FC3F7);
            case "Titanium White": return new Color(0xF5F5F5);
            default: return Color.getHSBColor((category.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        }
    }

    /** A 64x64 PNG: one filled circle in the given colour on a transparent ground. */
    private static byte[] placeholder(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillOval(4, 4, 56, 56);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
