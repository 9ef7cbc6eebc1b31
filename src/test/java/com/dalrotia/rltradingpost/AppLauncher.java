package com.dalrotia.rltradingpost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.dalrotia.rltradingpost.activities.CreateAccountActivity;
import com.dalrotia.rltradingpost.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import org.json.JSONObject;

import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import backend.StandInBackend;

/**
 * The README's start command: brings up the backend stand-in, launches the manifest's launcher
 * and lets the start-up run, then prints the screen it reached and its texts, and saves a
 * screenshot to target/app-start.png. With -Drltp.email and -Drltp.password, the account is made
 * on the backend stand-in and signed in through the sign-in screen first.
 * Not a test: surefire runs it only when asked with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StandInBackend backend = StandInBackend.start();
        String email = System.getProperty("rltp.email"), password = System.getProperty("rltp.password");
        if (email != null && password != null && backend.accountByEmail(email) == null) {
            // the account is made through the backend's own sign-up route
            JSONObject signUp = new JSONObject().put("email", email).put("password", password)
                    .put("username", email.replaceAll("@.*", "").replaceAll("[^A-Za-z0-9_-]", ""))
                    .put("psnId", "launcher").put("xboxLiveId", "").put("steamId", "").put("nintendoId", "")
                    .put("preferredPlatform", "PS4").put("timezone", "");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "/signup")
                    .post(RequestBody.create(MediaType.parse("application/json"), signUp.toString())).build()).execute()) {
                System.out.println("Sign-up on the backend stand-in: HTTP " + response.code());
            }
        }

        Activity screen = Host.launch(SplashActivity.class);
        screen = Host.follow("the first screen after the splash");
        if (screen instanceof CreateAccountActivity && email != null) {
            ((CreateAccountActivity) screen).signIn_onClick(null);
            screen = Host.follow("the sign-in screen");
            ((EditText) screen.findViewById(R.id.et_email)).setText(email);
            ((EditText) screen.findViewById(R.id.et_password)).setText(password);
            screen.findViewById(R.id.btn_signIn).performClick();
            Host.follow("the splash after signing in");
            screen = Host.follow("the screen the start-up reaches");
        }
        Host.idleUntil("the screen to settle", () -> true);

        System.out.println("Reached: " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen)) System.out.println("  " + text);

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }
}
