/*
 * Lists user profiles one per row, with username, time since last login and an icon for each
 * platform whose id is non-empty. Tapping a row opens ProfileContainerActivity on the garage tab
 * for that username and logs an analytics event. The formatter and analytics instance are created
 * in onCreateViewHolder, so they exist before any binding uses them.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.ProfileContainerActivity;
import com.dalrotia.rltradingpost.classes.TimeSinceFormatter;
import com.dalrotia.rltradingpost.models.Profile;

import java.util.List;

public class OpenGarageViewAdapter extends RecyclerView.Adapter<OpenGarageViewAdapter.OpenGarageHolder> {

    private List<Profile> profiles;
    /**
     * Set in onCreateViewHolder from the row's context, since the constructor gets no context;
     * each new row replaces it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private TimeSinceFormatter timeSinceFormatter;

    public OpenGarageViewAdapter(List<Profile> profiles)
    {
        this.profiles = profiles;
    }

    @Override
    public OpenGarageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.open_garage_list_row, parent, false);
        // Recreated for each new row view; binding uses whichever instance was made last.
        timeSinceFormatter = new TimeSinceFormatter(itemView.getContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(itemView.getContext());
        return new OpenGarageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OpenGarageHolder holder, int position) {

        final Profile profile = profiles.get(position);

        holder.tv_username.setText(profile.getUsername());
        holder.tv_lastLogin.setText(timeSinceFormatter.getFormattedTimeSinceLastLogin(profile.getLastLoginDate()));

        // Each icon is set both ways on every bind because recycled rows keep the visibility from
        // earlier profiles; every id must be non-null for isEmpty.
        if(profile.getPsnId().isEmpty())
        {
            holder.iv_ps4.setVisibility(View.GONE);
        }
        else
        {
            holder.iv_ps4.setVisibility(View.VISIBLE);
        }

        if(profile.getXboxLiveId().isEmpty())
        {
            holder.iv_xbox.setVisibility(View.GONE);
        }
        else
        {
            holder.iv_xbox.setVisibility(View.VISIBLE);
        }

        if(profile.getSteamId().isEmpty())
        {
            holder.iv_steam.setVisibility(View.GONE);
        }
        else
        {
            holder.iv_steam.setVisibility(View.VISIBLE);
        }

        if(profile.getNintendoId().isEmpty())
        {
            holder.iv_switch.setVisibility(View.GONE);
        }
        else
        {
            holder.iv_switch.setVisibility(View.VISIBLE);
        }

        // The profile is captured per bind, so a recycled row opens the profile it currently
        // shows.
        holder.openGarageRowContainer.setOnClickListener(view -> {
            Intent intent = new Intent(holder.openGarageRowContainer.getContext(), ProfileContainerActivity.class);
            // The profile is identified by username, and the tab extra selects the garage tab.
            intent.putExtra("EXTRA_PROFILE_NAME", profile.getUsername());
            intent.putExtra("EXTRA_PROFILE_TAB_INDEX", ProfileContainerActivity.GARAGE_TAB_INDEX);
            holder.openGarageRowContainer.getContext().startActivity(intent);
            // Logged after the activity starts, with no event parameters.
            mFirebaseAnalytics.logEvent("all_garages_row_click", null);
        });
    }

    @Override
    public int getItemCount() {

        return profiles.size();
    }

    class OpenGarageHolder extends RecyclerView.ViewHolder {

        RelativeLayout openGarageRowContainer;
        TextView tv_username;
        TextView tv_lastLogin;
        ImageView iv_ps4;
        ImageView iv_xbox;
        ImageView iv_steam;
        ImageView iv_switch;

        OpenGarageHolder(View itemView) {
            super(itemView);

            openGarageRowContainer = itemView.findViewById(R.id.openGarageRowContainer);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_lastLogin = itemView.findViewById(R.id.tv_lastLogin);
            iv_ps4 = itemView.findViewById(R.id.iv_ps4);
            iv_xbox = itemView.findViewById(R.id.iv_xbox);
            iv_steam = itemView.findViewById(R.id.iv_steam);
            iv_switch = itemView.findViewById(R.id.iv_switch);
        }
    }
}
