/*
 * Shows a list of users as rows with username, a status line that includes the last login time,
 * and the platform IDs the user has filled in. A row tap passes the User to a UserSelectedListener
 * set through setUserSelectedListener; with no listener set, taps are ignored.
 */
package com.dalrotia.rltradingpost.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.models.User;

import java.util.List;

public class SearchUserViewAdapter extends RecyclerView.Adapter<SearchUserViewAdapter.SearchUserHolder> {
    private List<User> users;
    private UserSelectedListener listener;

    public interface UserSelectedListener {
        void onUserSelected(User user);
    }

    public SearchUserViewAdapter(List<User> users) {
        this.users = users;
    }

    @Override
    public SearchUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_list_row, parent, false);
        return new SearchUserHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchUserHolder holder, int i) {
        final User user = users.get(i);

        holder.tv_username.setText(user.getUsername());
        // The last-login value is shown in its toString form, e.g. "Status: <status>; Last login:
        // <date text>".
        holder.tv_status.setText("Status: " + user.getStatus() + "; Last login: " + user.getLastLoginDate().toString());

        // Each non-empty ID adds one line in the fixed order PSN, Xbox, Steam, Switch; a user with
        // only a Steam ID "abc" shows "Steam ID: abc".
        String platformNames = "";
        if(!user.getPsnId().isEmpty()) {
            platformNames += "PSN ID: " + user.getPsnId() + "\n";
        }

        if(!user.getXboxLiveId().isEmpty()) {
            platformNames += "XBOX ID: " + user.getXboxLiveId() + "\n";
        }

        if(!user.getSteamId().isEmpty()) {
            platformNames += "Steam ID: " + user.getSteamId() + "\n";
        }

        if(!user.getNintendoId().isEmpty()) {
            platformNames += "Switch ID: " + user.getNintendoId() + "\n";
        }

        // trim drops the newline after the last ID; a user with no IDs gets an empty text.
        holder.tv_platformNames.setText(platformNames.trim());

        // The user is captured at bind time, so the tap reports the user this row was last bound
        // to.
        holder.container.setOnClickListener(view -> {
            if(listener != null) {
                listener.onUserSelected(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setUserSelectedListener(UserSelectedListener listener) {
        this.listener = listener;
    }

    static class SearchUserHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView tv_username;
        TextView tv_status;
        TextView tv_platformNames;

        SearchUserHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_platformNames = itemView.findViewById(R.id.tv_platformNames);
        }
    }
}
