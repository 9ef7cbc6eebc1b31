/*
 * Collects the sign-up fields, checks them locally, asks the server whether the username and email
 * are free, and passes the values to LinkAccountsActivity; a second button opens sign-in.
 * Availability checks run asynchronously when the username or email field loses focus. Their
 * callbacks write isUsernameAvailable and isEmailAvailable, which isValidForm reads when Create
 * Account is tapped. Both flags start true, so a field that was never checked, or whose request
 * has not returned, counts as available.
 */
package com.dalrotia.rltradingpost.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.LinkAccountsActivity;
import com.dalrotia.rltradingpost.activities.SignInActivity;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.customui.PopupAlert;

import org.json.JSONObject;

public class NeedToSignInFragment extends Fragment {

    private EditText et_username;
    private EditText et_email;
    private EditText et_password;
    private EditText et_reenterPassword;
    /**
     * Written only by the network callbacks or a failed local check, and read only by isValidForm.
     */
    private boolean isEmailAvailable = true;
    private boolean isUsernameAvailable = true;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup runs here because both methods look views up through getView(), which is null
        // until onCreateView has returned a view.
        setupEditTexts();
        setupButtonClickEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_need_to_sign_in, container, false);
    }

    private void setupEditTexts() {
        et_username = getView().findViewById(R.id.et_username);
        et_email = getView().findViewById(R.id.et_email);
        et_password = getView().findViewById(R.id.et_password);
        et_reenterPassword = getView().findViewById(R.id.et_reenterPassword);

        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Checks happen only when focus leaves the field, and only for values that already
                // pass the local rules, so no request is sent for obviously invalid input.
                if (!hasFocus) {
                    if (validUsernameLength() && validUsernameCharacters()) {
                        checkIfUsernameExists();
                    }
                }
            }
        });

        et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (validEmail()) {
                        checkIfEmailExists();
                    }
                }
            }
        });
    }

    private void setupButtonClickEvents() {
        Button btn_createAccount = getView().findViewById(R.id.btn_createAccount);
        btn_createAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics.logEvent("create_account_create_account_click", null);

                // The form values are passed as extras to LinkAccountsActivity only when every
                // check in isValidForm passes; nothing is sent to the server from here.
                if (isValidForm()) {
                    Intent intent = new Intent(getContext(), LinkAccountsActivity.class);
                    intent.putExtra("EXTRA_CREATE_ACCOUNT_USERNAME", et_username.getText().toString());
                    intent.putExtra("EXTRA_CREATE_ACCOUNT_EMAIL", et_email.getText().toString());
                    intent.putExtra("EXTRA_CREATE_ACCOUNT_PASSWORD", et_password.getText().toString());
                    startActivity(intent);
                }
            }
        });

        Button btn_signIn = getView().findViewById(R.id.btn_signIn);
        btn_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics.logEvent("create_account_sign_in_click", null);

                Intent intent = new Intent(getContext(), SignInActivity.class);
                startActivity(intent);
            }
        });
    }

    private void checkIfUsernameExists() {
        if (validUsernameLength() && validUsernameCharacters()) {
            // Any successful JSON response counts as available; any error, including a network
            // failure, marks the name unavailable and shows the server's message.
            AndroidNetworking.get(Constants.IP_ADDRESS + "/user/search/username/" + et_username.getText().toString())
                    .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            isUsernameAvailable = true;
                        }

                        @Override
                        public void onError(ANError error) {
                            isUsernameAvailable = false;
                            // Nothing to show once the form has left its activity.
                            if (getContext() == null) return;
                            // A missing error body becomes an empty message; double quotes are
                            // stripped from the body before it is shown.
                            String errorBody = error.getErrorBody() != null ? error.getErrorBody() : "";
                            PopupAlert.show(getContext(),
                                    getString(R.string.username_unavailable),
                                    errorBody.replace("\"", ""));
                        }
                    });
        } else {
            isUsernameAvailable = false;
        }
    }

    private void checkIfEmailExists() {
        // An invalid email is marked unavailable without a request, so isValidForm also fails on
        // the availability check.
        if (!validEmail()) {
            isEmailAvailable = false;
        } else {
            AndroidNetworking.get(Constants.IP_ADDRESS + "/user/search/email/" + et_email.getText().toString())
                    .addHeaders("mobilekey", "YOUR_MOBILE_KEY")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            isEmailAvailable = true;
                        }

                        @Override
                        public void onError(ANError error) {
                            isEmailAvailable = false;
                            // Same guard as the username check: without a context there is no
                            // popup, but the flag is still set.
                            if (getContext() == null) return;
                            String errorBody = error.getErrorBody() != null ? error.getErrorBody() : "";
                            PopupAlert.show(getContext(),
                                    getString(R.string.email_unavailable),
                                    errorBody.replace("\"", ""));
                        }
                    });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one popup appears; for
     * example, mismatched passwords combined with a short username report only the mismatch.
     */
    private boolean isValidForm() {
        if (!userEnteredAllFields()) {
            PopupAlert.show(getContext(),
                    getString(R.string.all_fields_required),
                    getString(R.string.please_complete_all_fields));
            return false;
        }

        if (!passwordFieldsMatch()) {
            PopupAlert.show(getContext(),
                    getString(R.string.password_mismatch),
                    getString(R.string.passwords_do_not_match));
            return false;
        }

        if (!validPasswordLength()) {
            PopupAlert.show(getContext(),
                    getString(R.string.invalid_password),
                    getString(R.string.password_must_be_6_char_long));
            return false;
        }

        if (!validUsernameLength()) {
            PopupAlert.show(getContext(),
                    getString(R.string.invalid_username),
                    getString(R.string.username_incorrect_length));
            return false;
        }

        if (!validEmail()) {
            PopupAlert.show(getContext(),
                    getString(R.string.invalid_email),
                    getString(R.string.enter_valid_email));
            return false;
        }

        // Reflects the result of the most recent username lookup to finish.
        if (!isUsernameAvailable) {
            PopupAlert.show(getContext(),
                    getString(R.string.username_unavailable),
                    getString(R.string.unable_to_use_username));
            return false;
        }

        if (!validUsernameCharacters()) {
            PopupAlert.show(getContext(),
                    getString(R.string.invalid_username),
                    getString(R.string.username_unsupported_characters));
            return false;
        }

        if (!isEmailAvailable) {
            PopupAlert.show(getContext(),
                    getString(R.string.email_unavailable),
                    getString(R.string.email_already_in_use));
            return false;
        }

        return true;
    }

    private boolean userEnteredAllFields() {
        // Only emptiness is checked; a field holding just spaces counts as filled.
        return et_username.getText().toString().length() > 0
                && et_email.getText().toString().length() > 0
                && et_password.getText().toString().length() > 0
                && et_reenterPassword.getText().toString().length() > 0;
    }

    private boolean passwordFieldsMatch() {
        String password = et_password.getText().toString();
        String confirmedPassword = et_reenterPassword.getText().toString();

        return password.equals(confirmedPassword);
    }

    private boolean validPasswordLength() {
        // At least 6 characters, with no upper limit and no character rules.
        return (et_password.getText().toString().length() >= 6);
    }

    private boolean validUsernameLength() {
        // 3 to 16 characters inclusive.
        return et_username.getText().toString().length() >= 3
                && et_username.getText().toString().length() <= 16;
    }

    private boolean validUsernameCharacters() {
        // The pattern allows 3 to 20 letters, digits, underscores or hyphens, so together with
        // validUsernameLength a username is 3 to 16 of those characters.
        String pattern = "[a-zA-Z0-9_-]{3,20}";
        return et_username.getText().toString().matches(pattern);
    }

    private boolean validEmail() {
        String pattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{1,64}";
        return et_email.getText().toString().matches(pattern);
    }
}
