/*
 * Adapter for the user's blocked-users list, showing each blocked name and the date of the block.
 * Pressing unblock logs an analytics event, removes the row from the caller's list, animates its
 * removal, and then asks BlockedUserService to delete the block by user id and key. The list is
 * owned by the caller and changed here.
 */
package com.dalrotia.rltradingpost.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.firebase.rtdb.BlockedUserService;
import com.dalrotia.rltradingpost.models.BlockedUser;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class BlockedUserViewAdapter extends RecyclerView.Adapter<BlockedUserViewAdapter.BlockedUserHolder> {
    /**
     * Obtained in onCreateViewHolder, which always runs before any row's button can be clicked.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private List<BlockedUser> blockingUsers;

    public BlockedUserViewAdapter(List<BlockedUser> blockingUsers) {
        this.blockingUsers = blockingUsers;
    }

    @Override
    public BlockedUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.blocked_user_list_row, parent, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(parent.getContext());

        return new BlockedUserHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BlockedUserHolder holder, final int position) {
        final BlockedUser blockedUser = this.blockingUsers.get(position);

        holder.tv_blockedUsername.setText(blockedUser.getUsername());
        // The timestamp is read as milliseconds since the epoch and shown as a short date in the
        // device locale.
        holder.tv_blockedDate.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(blockedUser.getTimestamp())));
        holder.btn_unblock.setOnClickListener(v -> {
            // Re-read at click time because earlier removals shift rows; NO_POSITION or an
            // out-of-range index means the row is already leaving, so a second tap does nothing.
            int position1 = holder.getAdapterPosition();
            if (position1 == RecyclerView.NO_POSITION || position1 >= blockingUsers.size()) {
                return;
            }

            Bundle unblockUserBundle = new Bundle();
            unblockUserBundle.putInt("position", position1);
            mFirebaseAnalytics.logEvent("blocked_users_unblock_click", unblockUserBundle);
            // Removing from the list before notifyItemRemoved keeps the adapter's count matching
            // what RecyclerView expects.
            blockingUsers.remove(position1);
            notifyItemRemoved(position1);

            // Uses the item captured at bind, which is the one this holder shows, so the right
            // block is removed even after positions shift.
            BlockedUserService.removeBlockedUser(blockedUser.getUserId(), blockedUser.getKey());
        });
    }

    @Override
    public int getItemCount() {
        return this.blockingUsers.size();
    }

    static class BlockedUserHolder extends RecyclerView.ViewHolder {
        TextView tv_blockedUsername, tv_blockedDate;
        Button btn_unblock;

        BlockedUserHolder(View view) {
            super(view);

            this.tv_blockedUsername = view.findViewById(R.id.tv_blockedUsername);
            this.tv_blockedDate = view.findViewById(R.id.tv_blockedDate);
            this.btn_unblock = view.findViewById(R.id.btn_unblock);
        }
    }
}
