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

import org.json.JSONObject;

/**
 * A forgot password activity allows users to enter a new password to use to access their account.
 */

public class ResetPasswordActivity extends AppCompatActivity {

  private FirebaseAnalytics mFirebaseAnalytics;

  private EditText et_password, et_reenterPassword;

  private String email, verificationCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_password);
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    mFirebaseAnalytics.logEvent("reset_password_page_view", null);

    et_password = findViewById(R.id.et_password);
    et_reenterPassword = findViewById(R.id.et_reenterPassword);

    // Pull email and verificationCode passed in with the intent
    email = getIntent().getStringExtra("EXTRA_FORGOT_PASSWORD_EMAIL");
    verificationCode = getIntent().getStringExtra("EXTRA_FORGOT_PASSWORD_CODE");
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    mFirebaseAnalytics.logEvent("reset_password_page_exit", null);
  }

  /* Click Handlers */

  /**
   * Validity checks are performed on the password being entered to see if it will be accepted. If the passwords match
   * and are long enough, the reset password API is called.
   * @param view The button being clicked.
   */
  public void resetPassword_onClick(View view) {
    mFirebaseAnalytics.logEvent("reset_password_reset_password_click", null);
    // Checks to see if the passwords match, if not an error message is displayed
    if (!passwordFieldsMatch()) {
      PopupAlert.show(this, getString(R.string.password_mismatch), getString(R.string.passwords_do_not_match));
      return;
    }

    // Checks to see if the passwords meet length requirements, if not an error message is displayed
    if (!validPasswordLength()) {
      PopupAlert.show(this, getString(R.string.invalid_password), getString(R.string.password_must_be_6_char_long));
      return;
    }

    // Make Reset Password API call with the verification code
    AndroidNetworking.post(Constants.IP_ADDRESS + "/user/resetpassword")
        .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
        .addBodyParameter("email", email)
        .addBodyParameter("resetPasswordToken", verificationCode)
        .addBodyParameter("password", et_password.getText().toString())
        .setPriority(Priority.HIGH)
        .build()
        .getAsJSONObject(new JSONObjectRequestListener() {
          @Override
          public void onResponse(JSONObject response) {
            mFirebaseAnalytics.logEvent("reset_password_reset_password_success", null);
            // Store email and password values in preferences file
            SharedPreferences sharedPref =
                getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("PREF_EMAIL", email);
            editor.putString("PREF_PASSWORD", et_password.getText().toString());
            editor.apply();

            // Restart from the Splash Screen activity to retrieve user data again
            startActivity(new Intent(ResetPasswordActivity.this, SplashActivity.class));
            ActivityCompat.finishAffinity(ResetPasswordActivity.this);
          }

          @Override
          public void onError(ANError error) {
            String errorBody = error.getErrorBody();
            PopupAlert.show(ResetPasswordActivity.this, getString(R.string.error_resetting_password),
                errorBody != null ? errorBody.replace("\"", "") : "");
          }
        });
  }

  /* Local Methods */

  /**
   * Checks to see if the password fields match.
   * @return 'true' if the password and the reentered password fields match, 'false' otherwise.
   */
  private boolean passwordFieldsMatch() {
    return et_password.getText().toString().equals(et_reenterPassword.getText().toString());
  }

  /**
   * Checks to see if the inputted password is long enough.
   * @return 'true' if the password is long enough, 'false' otherwise.
   */
  private boolean validPasswordLength() {
    return et_password.getText().toString().length() >= 6;
  }

}
