package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.customui.PopupAlert;
import com.dalrotia.rltradingpost.firebase.AuthHelper;

import org.json.JSONObject;

/**
 * Sign-in for an existing account. The credentials are checked with Firebase Auth, stored where
 * the splash screen reads them, and the app restarts at the splash, which signs in with them.
 * Also the way into the forgot-password flow.
 */
public class SignInActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    private EditText et_email, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("sign_in_page_view", null);

        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
    }

    public void signIn_onClick(View view) {
        mFirebaseAnalytics.logEvent("sign_in_sign_in_click", null);

        final String email = et_email.getText().toString().trim();
        final String password = et_password.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            PopupAlert.show(this, getString(R.string.all_fields_required), getString(R.string.please_complete_all_fields));
            return;
        }

        view.setEnabled(false);
        AuthHelper.getInstance().signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(task -> {
                    view.setEnabled(true);
                    if (!task.isSuccessful()) {
                        String message = task.getException() != null ? task.getException().getMessage() : "";
                        PopupAlert.show(SignInActivity.this, getString(R.string.sign_in_failed), message);
                        return;
                    }

                    mFirebaseAnalytics.logEvent("sign_in_sign_in_success", null);
                    SharedPreferences.Editor editor = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE).edit();
                    editor.putString("PREF_EMAIL", email);
                    editor.putString("PREF_PASSWORD", password);
                    editor.apply();

                    startActivity(new Intent(SignInActivity.this, SplashActivity.class));
                    ActivityCompat.finishAffinity(SignInActivity.this);
                });
    }

    public void forgotPassword_onClick(View view) {
        mFirebaseAnalytics.logEvent("sign_in_forgot_password_click", null);

        final String email = et_email.getText().toString().trim();
        if (email.isEmpty()) {
            PopupAlert.show(this, getString(R.string.forgot_password), getString(R.string.enter_email_for_reset));
            return;
        }

        // The server emails a 6-character code, which VerificationActivity checks.
        AndroidNetworking.post(Constants.IP_ADDRESS + "/user/forgotpassword")
                .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
                .addBodyParameter("email", email)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Intent intent = new Intent(SignInActivity.this, VerificationActivity.class);
                        intent.putExtra(Constants.EXTRA_FORGOT_PASSWORD_EMAIL, email);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(ANError anError) {
                        String errorBody = anError.getErrorBody();
                        PopupAlert.show(SignInActivity.this, getString(R.string.forgot_password),
                                errorBody != null ? errorBody.replace("\"", "") : "");
                    }
                });
    }
}
