/*
 * Sends the username and reset token typed by the user to the server's status-reset endpoint as a
 * PUT request. On success, it sets the stored status to "User" and restarts the app from the
 * splash screen. On failure, it only shows a toast.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;

import org.json.JSONObject;

public class ResetStatusActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_status);
  }

  public void resetStatus_onClick(View view) {
    EditText et_username = findViewById(R.id.et_username);
    EditText et_resetToken = findViewById(R.id.et_resetToken);
    // The device-id header from LoggedInUser is sent along with the two typed fields, and neither
    // field is checked before sending.
    AndroidNetworking.put(Constants.IP_ADDRESS + "/user/resetStatus")
            .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
            .addHeaders(LoggedInUser.getAndroidIdHeader(this))
            .addBodyParameter("username", et_username.getText().toString())
            .addBodyParameter("token", et_resetToken.getText().toString())
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(new JSONObjectRequestListener() {
              @Override
              public void onResponse(JSONObject response) {
                SharedPreferences sharedPref =
                        getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // The local status changes only after the server accepts the request, so the
                // splash screen routes according to the new status.
                editor.putString("PREF_STATUS", "User");
                editor.apply();

                // Return to Splash Screen activity to navigate to appropriate screen
                startActivity(new Intent(ResetStatusActivity.this, SplashActivity.class));
                // finishAffinity closes this activity and those below it in the task, so the
                // splash screen starts from a fresh stack.
                ActivityCompat.finishAffinity(ResetStatusActivity.this);
              }

              @Override
              public void onError(ANError error) {
                // The input fields are left unchanged, so the user can correct them and try again.
                error.printStackTrace();
                Toast.makeText(ResetStatusActivity.this, "Unable to reset status",
                        Toast.LENGTH_LONG).show();
              }
            });
  }

}
