/*
 * Handles the code step of a password reset: it takes the email passed in the intent, lets the
 * user type a code and asks the server to verify the pair. A code of exactly six characters is
 * sent; on success the email and code go on to ResetPasswordActivity, on failure a popup says the
 * code was not validated. Page view, exit, tap and success are each logged to Firebase Analytics.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.customui.PopupAlert;

import org.json.JSONObject;

public class VerificationActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;
    private EditText et_code;
    /**
     * Set from the intent in onCreate and sent unchanged in the request and to the next screen;
     * null if the extra was absent.
     */
    private String email;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_verification );

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("verification_page_view", null);

        et_code = findViewById( R.id.et_verificationCode );

        Intent intent = getIntent();
        email = intent.getStringExtra("EXTRA_FORGOT_PASSWORD_EMAIL");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        mFirebaseAnalytics.logEvent("verification_page_exit", null);
    }

    public void verifyAccount_onClick( View view ) {
        mFirebaseAnalytics.logEvent("verification_page_verify_account_click", null);

        // The length check runs before any request, so too short or too long entries get a local
        // popup and never reach the server.
        if ( !validCode() ) {
            PopupAlert.show( this,
                    getString(R.string.invalid_code),
                    getString(R.string.enter_6_digit_code));

            return;
        }

        AndroidNetworking.post( Constants.IP_ADDRESS + "/user/verifytoken" )
                .addBodyParameter( "email", email )
                .addBodyParameter( "resetPasswordToken", et_code.getText().toString() )
                .addHeaders( "mobilekey", "YOUR_MOBILE_KEY" )
                .setPriority( Priority.HIGH )
                .build()
                .getAsJSONObject( new JSONObjectRequestListener() {
                    @Override
                    public void onResponse( JSONObject response ) {
                        mFirebaseAnalytics.logEvent("verification_page_verify_account_success", null);

                        Intent intent = new Intent( VerificationActivity.this, ResetPasswordActivity.class );
                        intent.putExtra( "EXTRA_FORGOT_PASSWORD_EMAIL", email );
                        // The code is read from the field again at response time, so it is
                        // whatever the field holds then; this activity is not finished, so back
                        // returns here.
                        intent.putExtra( "EXTRA_FORGOT_PASSWORD_CODE", et_code.getText().toString() );
                        startActivity( intent );
                    }

                    @Override
                    public void onError( ANError anError ) {
                        PopupAlert.show( VerificationActivity.this,
                                getString(R.string.invalid_code),
                                getString(R.string.verification_code_not_validated) );
                    }
                } );
    }

    private boolean validCode() {
        // Counts characters only: any six characters pass, digits or not, and spaces count toward
        // the six.
        return ( et_code.getText().toString().length() == 6 );
    }



}
