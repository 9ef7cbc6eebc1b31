/*
 * Shows a blocking screen to a banned user with the username, when the ban ends and why. These
 * values come from shared preferences or, if any of the three is missing, are fetched from the
 * server, stored and then shown. Back presses are ignored, so the back key cannot close the
 * screen. While the activity is resumed, a self-reposting runnable on the main handler steps
 * through eight like buttons. Every 200 ms it presses one and unchecks the one five steps behind,
 * until onPause or onDestroy removes it from the handler.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.LikeButtonView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBannedActivity extends AppCompatActivity {
    /**
     * Filled once in setupLikeButtons, which onCreate runs before onResume starts the animator, so
     * the animator can index it without a null check; its length of eight sets the wrap-around in
     * mStarAnimator.
     */
    private LikeButtonView[] likeButtons;
    private Handler mHandler = new Handler();
    /**
     * Position of the next button mStarAnimator presses, kept between runs and wrapped back to 0
     * after the last button.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_banned);

        // setupTextViews may start a network fetch and return early; the like buttons are set up
        // either way, since the animator needs them as soon as onResume runs.
        setupTextViews();
        setupLikeButtons();
    }

    /**
     * Left empty without calling super, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume(){
        // Running the animator once directly animates the first button and posts the next run,
        // which starts the 200 ms loop again after onPause removed the pending post.
        mStarAnimator.run();
        super.onResume();
    }


    @Override
    public void onPause(){
        // Removes the pending post so the loop stops while the screen is not visible; otherwise
        // the runnable keeps reposting itself.
        mHandler.removeCallbacks(mStarAnimator);
        super.onPause();
    }


    @Override
    public void onDestroy(){
        mHandler.removeCallbacks(mStarAnimator);
        super.onDestroy();
    }


    /**
     * Counts taps on the username; reset to 0 on reaching 30.
     */
    private int usernameClickCount = 0;

    public void viewRules_onClick(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, "https://app.example/rules");
        intent.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.rl_trading_post_rules_title));

        startActivity(intent);
    }


    /**
     * Fetches the ban details for this device and caches them under the same preference keys
     * setupTextViews reads, then calls setupTextViews again so the new values are shown.
     */
    private void retrieveBanInformation() {
        AndroidNetworking.get( Constants.IP_ADDRESS + "/banInfo/android" )
                .addHeaders( "mobilekey", "YOUR_MOBILE_KEY" )
                .addQueryParameter( LoggedInUser.getAndroidIdHeader(this) )
                .setPriority( Priority.MEDIUM )
                .build()
                .getAsJSONObject( new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // getString throws if any of the three fields is absent, in which case
                        // nothing is stored and the views keep their layout text.
                        try {
                            String username = response.getString( "username" );
                            String banEnd = response.getString( "banEnd" );
                            String banReason = response.getString( "banReason" );

                            SharedPreferences preferences = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE );
                            SharedPreferences.Editor editor = preferences.edit();

                            editor.putString( "PREF_BAN_USERNAME", username );
                            editor.putString( "PREF_BAN_END", banEnd);
                            editor.putString( "PREF_BAN_REASON", banReason );
                            editor.apply();

                            // All three keys are now set, so this call fills the views instead of
                            // fetching again.
                            setupTextViews();

                        } catch ( JSONException e ) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a failed request nothing is cached, so the next onCreate tries the
                        // fetch again.
                        anError.printStackTrace();
                    }
                } );
    }


    private void setupTextViews() {
        SharedPreferences preferences = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE );
        String username = preferences.getString( "PREF_BAN_USERNAME", null );
        String banEnd = preferences.getString( "PREF_BAN_END", null );
        String banReason = preferences.getString("PREF_BAN_REASON",  null );

        // All three values must be cached; a single missing one triggers the fetch and leaves the
        // views unfilled until it returns.
        if ( username == null || banEnd == null || banReason == null ) {
            retrieveBanInformation();
            return;
        }

        TextView tvUsername = findViewById( R.id.tv_username );
        tvUsername.setText( username );
        tvUsername.setOnClickListener( view -> {
            usernameClickCount++;

            // The thirtieth tap opens ResetStatusActivity and restarts the count, so another 30
            // taps are needed to open it again.
            if ( usernameClickCount >= 30 ) {
                usernameClickCount = 0;
                startActivity( new Intent( this, ResetStatusActivity.class ) );
            }
        });

        TextView tvBanEnd = findViewById( R.id.tv_banEnd );
        tvBanEnd.setText( getBanEndDate( banEnd ) );

        TextView tvBanReason = findViewById( R.id.tv_bannedReason );
        tvBanReason.setText( banReason );
    }


    private void setupLikeButtons() {
        likeButtons = new LikeButtonView[8];
        likeButtons[0] = findViewById(R.id.btn_like0);
        likeButtons[1] = findViewById(R.id.btn_like1);
        likeButtons[2] = findViewById(R.id.btn_like2);
        likeButtons[3] = findViewById(R.id.btn_like3);
        likeButtons[4] = findViewById(R.id.btn_like4);
        likeButtons[5] = findViewById(R.id.btn_like5);
        likeButtons[6] = findViewById(R.id.btn_like6);
        likeButtons[7] = findViewById(R.id.btn_like7);

        for ( LikeButtonView likeButton : likeButtons ) {
            likeButton.hideCircle( true );
        }
    }


    /**
     * Turns the server's UTC timestamp into a short local date and time, or "Indefinite" when it
     * cannot be parsed or lies too far ahead.
     */
    private String getBanEndDate( String banEndTimeString ) {
        // The pattern expects milliseconds and a literal Z, so the UTC zone set next is what
        // places the instant correctly; text without the milliseconds part fails to parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" );
        dateFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );

        Date banEndTime;
        try {
            banEndTime = dateFormat.parse( banEndTimeString );
        } catch ( ParseException e ) {
            e.printStackTrace();
            // Unparseable text is shown as an indefinite ban rather than as an error.
            return "Indefinite";
        }

        // An end more than 31557600000 ms after the current time is also reported as Indefinite.
        if ( banEndTime.getTime() > new Date().getTime() + 31557600000L ) return "Indefinite";

        // Both formatters use the device locale and default time zone, so the UTC instant is shown
        // in local time as date, a space, then time.
        DateFormat dateOnly = DateFormat.getDateInstance( DateFormat.SHORT );
        dateOnly.setTimeZone( TimeZone.getDefault() );
        DateFormat timeOnly = DateFormat.getTimeInstance( DateFormat.SHORT );
        timeOnly.setTimeZone( TimeZone.getDefault() );

        return dateOnly.format( banEndTime ) + " " + timeOnly.format( banEndTime );
    }


    /**
     * Runs on the main thread through mHandler; each run presses button index and unchecks the one
     * five places behind it, so the checked buttons move round the ring.
     */
    private Runnable mStarAnimator = new Runnable(){
        @Override
        public void run(){
            try{
                int lastIndex = index - 5;
                // Wraps backwards around the array: with index 2, lastIndex is 2 - 5 = -3, plus 8
                // gives 5.
                if ( lastIndex < 0 ) lastIndex += likeButtons.length;


                // A synthetic ACTION_UP at 0,0 whose event time is 100 ms after its down time,
                // dispatched to the pressed button as if a finger were lifted from it.
                MotionEvent event = MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis() + 100,
                        MotionEvent.ACTION_UP,
                        0f, 0f, 0 );

                likeButtons[index].setPressed(true);
                likeButtons[index].dispatchTouchEvent( event );

                likeButtons[lastIndex].setIsChecked( false );


                index ++;
                if( index >= likeButtons.length ){
                    index = 0;
                }
            }finally{
                // Reposting in finally keeps the 200 ms loop going even if a step throws; only
                // removeCallbacks stops it.
                mHandler.postDelayed( mStarAnimator, 200 );
            }
        }
    };


}
