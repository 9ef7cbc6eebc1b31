/*
 * Shows one profile, received as Gson JSON in the BUNDLE_PROFILE argument. It fills in the
 * username, each platform id (a row hides when its id is empty), the joined date and the timezone.
 * When the profile's timezone has a different short name from the device's, a Handler-driven
 * Runnable refreshes a clock label every second. The clock starts in onResume and its callbacks
 * are removed in onPause and onDestroy. The edit button appears only on the user's own profile,
 * and its result (request code 1) updates the profile and redraws the labels. The moderation
 * buttons appear only for moderators viewing someone else's profile.
 */
package com.dalrotia.rltradingpost.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.EditProfileActivity;
import com.dalrotia.rltradingpost.activities.moderation.BanUserActivity;
import com.dalrotia.rltradingpost.activities.moderation.ResolvedReportsListActivity;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.models.Profile;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ProfileFragment extends Fragment {

    private Profile profile;
    private TextView tv_timezone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Without arguments the bare layout is returned and profile stays null. onResume checks
        // for null before starting the clock.
        if(getArguments() == null)
            return view;

        String profileJson = getArguments().getString("BUNDLE_PROFILE");
        // The profile is deserialized here, and later edits change this instance in place.
        profile = new Gson().fromJson(profileJson, Profile.class);

        setupLabels(view);
        setupEditProfileButton(view);
        setupModerationButtons(view);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the edit button. The edited ids and timezone are copied from the
        // result extras, then setupLabels redraws row visibility and the timezone text. Nothing is
        // done while there is no view.
        if(requestCode ==  1 && resultCode == Activity.RESULT_OK){
            if(getView() != null) {
                profile.setPsnId(data.getStringExtra("PSNID"));
                profile.setXboxLiveId(data.getStringExtra("XBOXLIVEID"));
                profile.setSteamId(data.getStringExtra("STEAMID"));
                profile.setNintendoId(data.getStringExtra("NINTENDOID"));
                profile.setTimezone(data.getStringExtra("TIMEZONE"));
                setupLabels(getView());
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so each posted
     * tick runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * The Runnable reschedules itself. The finally block posts the next tick one second later even
     * if the update throws, so only removeCallbacks ends the chain.
     */
    private Runnable mTimeUpdater = new Runnable() {
        @Override
        public void run() {
            try{
                setCurrentTimeForTimezone(profile.getTimezone());
            } finally{
                mHandler.postDelayed(mTimeUpdater, 1000);
            }
        }
    };

    @Override
    public void onResume() {
        // The first tick runs at once and posts the next one. It runs only when a profile was
        // loaded and its timezone differs from the device's.
        if(profile != null && shouldDisplayCurrentTime())
            mTimeUpdater.run();

        super.onResume();
    }

    @Override
    public void onPause() {
        // Removing the pending tick stops the chain while the fragment is paused, and onResume
        // starts it again.
        mHandler.removeCallbacks(mTimeUpdater);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mTimeUpdater);
        super.onDestroy();
    }

    /**
     * Returns true when the timezone is non-empty and its current short name differs from the
     * device's. For example, a profile zone and a device zone that both read EST compare equal, so
     * the label shows just the abbreviation and no clock.
     */
    private boolean shouldDisplayCurrentTime(){
        return  (!profile.getTimezone().isEmpty()
                && !(getAbbreviationForTimezone(profile.getTimezone()).equals(getLocaleTimezoneAbbreviation())));

    }

    /**
     * The daylight flag is taken for the current moment, so the abbreviation matches the season.
     * TimeZone.getTimeZone returns GMT for an id it does not recognize.
     */
    private String getAbbreviationForTimezone(String timezoneId){
        TimeZone tz = TimeZone.getTimeZone(timezoneId);
        return tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
    }

    private String getLocaleTimezoneAbbreviation(){
        return TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(new Date()), TimeZone.SHORT);
    }

    /**
     * Each platform row is set explicitly to VISIBLE or GONE because this method also runs again
     * after an edit, when a row's previous state may be wrong.
     */
    private void setupLabels(View view) {
        // Username Label
        TextView tv_username = view.findViewById(R.id.tv_username);
        tv_username.setText(profile.getUsername());

        // PSN Id Label
        LinearLayout psnIdLayout = view.findViewById(R.id.psnIdContainer);
        if(profile.getPsnId().isEmpty()) {
            psnIdLayout.setVisibility(View.GONE);
        } else {
            psnIdLayout.setVisibility(View.VISIBLE);
            TextView tv_psnId = view.findViewById(R.id.tv_psnId);
            tv_psnId.setText(profile.getPsnId());
        }

        // Xbox Live Id Label
        LinearLayout xboxLiveIdLayout = view.findViewById(R.id.xboxLiveIdContainer);
        if(profile.getXboxLiveId().isEmpty()) {
            xboxLiveIdLayout.setVisibility(View.GONE);
        } else {
            xboxLiveIdLayout.setVisibility(View.VISIBLE);
            TextView tv_xboxLiveId = view.findViewById(R.id.tv_xboxLiveId);
            tv_xboxLiveId.setText(profile.getXboxLiveId());
        }

        // Steam Id Label
        LinearLayout steamIdLayout = view.findViewById(R.id.steamIdContainer);
        if(profile.getSteamId().isEmpty()) {
            steamIdLayout.setVisibility(View.GONE);
        } else {
            steamIdLayout.setVisibility(View.VISIBLE);
            TextView tv_steamId = view.findViewById(R.id.tv_steamId);
            tv_steamId.setText(profile.getSteamId());
        }

        // Nintendo Id Label
        LinearLayout nintendoIdLayout = view.findViewById(R.id.nintendoIdContainer);
        if(profile.getNintendoId().isEmpty()) {
            nintendoIdLayout.setVisibility(View.GONE);
        } else {
            nintendoIdLayout.setVisibility(View.VISIBLE);
            TextView tv_nintendoId = view.findViewById(R.id.tv_nintendoId);
            tv_nintendoId.setText(profile.getNintendoId());
        }

        // Joined Date Label
        TextView tv_joined = view.findViewById(R.id.tv_joinedDate);
        // The joined time is inserted into the joined_date string resource.
        tv_joined.setText(getString(R.string.joined_date, profile.getJoinedTime()));

        // Timezone
        tv_timezone = view.findViewById(R.id.tv_timezone);
        // There are three cases. An empty timezone shows the not-shared text. A zone with the same
        // abbreviation as the device shows only the abbreviation. Otherwise the label shows the
        // abbreviation plus the current time, and the ticker keeps that updated.
        if(profile.getTimezone().isEmpty()) {
            tv_timezone.setText(getString(R.string.timezone_not_shared));

        } else if (!shouldDisplayCurrentTime()){
            tv_timezone.setText(getAbbreviationForTimezone(profile.getTimezone()));

        } else {
            setCurrentTimeForTimezone(profile.getTimezone());
        }
        
    }

    private void setupEditProfileButton(View view){
        Button btnEditProfile = view.findViewById(R.id.btn_editProfile);

        // The button is hidden unless the profile's username equals the logged-in username.
        if(!profile.getUsername().equals( LoggedInUser.getUsername(view.getContext()))){
            btnEditProfile.setVisibility(View.GONE);
            return;
        }

        btnEditProfile.setOnClickListener( (View v) -> {
            Intent intent = new Intent(v.getContext(), EditProfileActivity.class);
            // The whole profile is passed to the edit screen as JSON under EXTRA_PROFILE, and the
            // edited fields come back through onActivityResult.
            String profileJSON = new Gson().toJson(profile);
            intent.putExtra("EXTRA_PROFILE", profileJSON);
            startActivityForResult(intent, 1);
        });
    }

    private void setupModerationButtons(View view){
        Button btnModerationBanUser = view.findViewById(R.id.btn_moderation);

        // If a user is not a moderator or the profile is the user's own, do not show the moderation button
        if(!LoggedInUser.hasModeratorPermissions(view.getContext()) || profile.getUsername().equals( LoggedInUser.getUsername(view.getContext())) ){
            btnModerationBanUser.setVisibility(View.GONE);
            return;

        } else{
            // If the logged in user is a moderator give them access to the ban user button
            LinearLayout ll_moderator_container = view.findViewById(R.id.ll_moderator_container);
            ll_moderator_container.setVisibility(View.VISIBLE);
                btnModerationBanUser.setVisibility(View.VISIBLE);
                btnModerationBanUser.setOnClickListener((View clickedView) -> {
                    Intent intent = new Intent(clickedView.getContext(), BanUserActivity.class);
                    intent.putExtra("EXTRA_USERNAME", profile.getUsername());
                    startActivity(intent);
                });

            // This button sits in the moderator container, which is made visible only in this
            // branch. It opens the resolved-report list for this profile's username.
            Button btn_view_reports_of = view.findViewById(R.id.btn_view_reports_of);
            btn_view_reports_of.setOnClickListener( (View clickedView) -> {
                Intent intent = new Intent(clickedView.getContext(), ResolvedReportsListActivity.class);
                intent.putExtra(ResolvedReportsListActivity.EXTRA_USERNAME, profile.getUsername());
                startActivity(intent);
            });

        }
    }

    /**
     * Formats the current time in MEDIUM style for the given zone and shows it after the
     * abbreviation. For example, an English locale might give PST (3:04:05 PM).
     */
    private void setCurrentTimeForTimezone(String timezoneId){
        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezoneId));

        String timezoneAbbreviation = getAbbreviationForTimezone(timezoneId);
        String time = dateFormat.format(new Date());

        String timezoneInfo = timezoneAbbreviation + " (" + time + ")";
        tv_timezone.setText(timezoneInfo);
    }

}
