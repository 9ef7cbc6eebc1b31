/*
 * Shows the user's conversations as swipeable rows with two modes switched by setEditing. Outside
 * edit mode, tapping a row opens ConversationActivity with the conversation serialized to JSON.
 * Swiping reveals pin/unpin and remove actions, which update the backend through
 * ConversationService and then rebind the list. In edit mode swiping is off, and each tap toggles
 * the conversation's key in a selection list that is reported to an optional listener. Each tap
 * and swipe action also logs a Firebase Analytics event.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.conversation.ConversationActivity;
import com.dalrotia.rltradingpost.classes.TimeSinceFormatter;
import com.dalrotia.rltradingpost.firebase.AuthHelper;
import com.dalrotia.rltradingpost.firebase.rtdb.ConversationService;
import com.dalrotia.rltradingpost.models.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationViewAdapter extends RecyclerView.Adapter<ConversationViewAdapter.ConversationHolder> {
    private List<Conversation> conversations;
    /**
     * Holds conversation keys, not positions. getSelectedConversationIds returns this same list
     * object and the listener receives it too, so later toggles and clears show up in any
     * reference a caller kept. setEditing empties it on every call.
     */
    private List<String> selectedConversationIds = new ArrayList<>();
    private TimeSinceFormatter timeSinceFormatter;
    /**
     * Read once when the adapter is built. onBindViewHolder calls equals on it, so it must be
     * non-null by the first bind.
     */
    private String viewingAsUser = AuthHelper.getInstance().getUid();
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean isEditing;

    /**
     * Optional. While it is null, selection changes are simply not reported.
     */
    private SelectedConversationsListener listener;

    //region overrides

    public ConversationViewAdapter(List<Conversation> conversations){
        this.conversations = conversations;
    }

    static class ConversationHolder extends RecyclerView.ViewHolder {

        TextView tv_username,tv_sentTime, tv_lastMessage, tv_pin;
        ImageView iv_check, iv_pin;
        FrameLayout unreadMessageIndicator;

        RelativeLayout rowContainer;
        SwipeLayout swipeLayout;

        FrameLayout fl_pin;
        FrameLayout fl_remove;

        ConversationHolder(View itemView) {
            super(itemView);

            this.swipeLayout = itemView.findViewById(R.id.swipeLayout);
            this.fl_pin = itemView.findViewById(R.id.fl_pin);
            this.tv_pin = itemView.findViewById(R.id.tv_pin);
            this.fl_remove = itemView.findViewById(R.id.fl_remove);
            this.rowContainer = itemView.findViewById(R.id.conversationRowContainer);
            this.tv_username = itemView.findViewById(R.id.tv_username);
            this.tv_sentTime = itemView.findViewById(R.id.tv_sentTime);
            this.tv_lastMessage = itemView.findViewById(R.id.tv_lastMessage);
            this.iv_check = itemView.findViewById(R.id.iv_check);
            this.unreadMessageIndicator = itemView.findViewById(R.id.unreadMessageIndicator);
            this.iv_pin = itemView.findViewById(R.id.iv_pin);
        }
    }

    @NonNull
    @Override
    public ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conversation_list_row, parent, false);
        // Both helpers are replaced each time a holder is created, using the inflated view's
        // context. Binding depends on them, and RecyclerView always creates a holder before it
        // binds one, so they are set by the first bind.
        this.timeSinceFormatter = new TimeSinceFormatter(view.getContext());
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(view.getContext());
        return new ConversationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationHolder holder, int position) {
        Conversation conversation = conversations.get(position);

        holder.tv_username.setText(conversation.getTitle());
        holder.tv_sentTime.setText(this.timeSinceFormatter.getFormattedConversationTime(conversation.getLastMessageSentDate()));
        String lastMessage = conversation.getLastMessage();
        // When the current user sent the last message, the text is wrapped with the
        // you_last_message string resource.
        if (viewingAsUser.equals(conversation.getLastSenderId())){
            lastMessage = holder.tv_lastMessage.getContext().getString(R.string.you_last_message, lastMessage);
        }
        holder.tv_lastMessage.setText(lastMessage);
        // The check image is only chosen in edit mode. Outside it the icon is GONE, so its
        // drawable does not matter.
        holder.iv_check.setVisibility(this.isEditing ? View.VISIBLE : View.GONE);
        if (this.isEditing){
            if(selectedConversationIds.contains(conversation.getKey())){
                holder.iv_check.setImageResource(R.drawable.ic_circle_checked);
            } else {
                holder.iv_check.setImageResource(R.drawable.ic_circle_unchecked);
            }
        }
        // INVISIBLE rather than GONE keeps the indicator's and pin icon's space reserved, so text
        // does not shift between pinned and unpinned or read and unread rows.
        holder.unreadMessageIndicator.setVisibility(conversation.getUnreadMessagesCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.iv_pin.setVisibility(conversation.getIsPinned() ? View.VISIBLE : View.INVISIBLE);
        // The swipe button's label names the action a tap will take: "unpin" for a pinned
        // conversation, otherwise "pin".
        holder.tv_pin.setText(conversation.getIsPinned() ? holder.tv_pin.getContext().getString(R.string.unpin) : holder.tv_pin.getContext().getString(R.string.pin));

        holder.rowContainer.setOnClickListener(view -> {
            if (isEditing){
                // Captured before the toggle below, so the analytics "is_selected" value records
                // the state before this click. For example, it is false when the click selects the
                // row.
                boolean isAlreadySelected = selectedConversationIds.contains(conversation.getKey());
                if(selectedConversationIds.contains(conversation.getKey())){
                    selectedConversationIds.remove(conversation.getKey());
                    holder.iv_check.setImageResource(R.drawable.ic_circle_unchecked);
                } else {
                    selectedConversationIds.add(conversation.getKey());
                    holder.iv_check.setImageResource(R.drawable.ic_circle_checked);
                }
                // The listener receives the adapter's own list after the toggle.
                if (this.listener != null){
                    this.listener.onSelectedConversationsChanged(selectedConversationIds);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putBoolean("is_selected", isAlreadySelected);
                mFirebaseAnalytics.logEvent("manage_messages_list_row_click", bundle);
            } else {
                Intent intent = new Intent(holder.rowContainer.getContext(), ConversationActivity.class);
                // The whole conversation is passed as a Gson JSON string, so ConversationActivity
                // must read EXTRA_CONVERSATION back into a Conversation.
                intent.putExtra(ConversationActivity.EXTRA_CONVERSATION, new Gson().toJson(conversation));
                holder.rowContainer.getContext().startActivity(intent);

                // close the swipe layout after viewing
                holder.swipeLayout.close(false);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putBoolean("is_pinned", conversation.getIsPinned());
                mFirebaseAnalytics.logEvent("messages_row_click", bundle);
            }
        });

        // Set on every bind because holders are recycled across mode changes. While editing, the
        // pin and remove actions cannot be reached.
        holder.swipeLayout.setSwipeEnabled(!this.isEditing);

        holder.fl_pin.setOnClickListener(view -> {
            // The button stays disabled for the length of this handler and is turned back on at
            // its end.
            holder.fl_pin.setEnabled(false);
            // close the swipe layout after pinning
            holder.swipeLayout.close(false);

            // The local model is flipped first, and its new value is what gets sent to the
            // service. notifyDataSetChanged then rebinds every row, so this row's pin icon and
            // label follow the change. The order of the list itself is not touched here.
            conversation.setIsPinned(!conversation.getIsPinned());
            ConversationService.getInstance().setIsPinnedConversation(conversation, conversation.getIsPinned());
            notifyDataSetChanged();

            holder.fl_pin.setEnabled(true);
            mFirebaseAnalytics.logEvent("messages_pin_click", null);
        });

        holder.fl_remove.setOnClickListener(view -> {
            holder.fl_remove.setEnabled(false);
            // close the swipe layout after removing
            holder.swipeLayout.close(false);

            // Hides the conversation on the backend, then drops it from the local list by object
            // identity or equality (List.remove(Object)). When it is found, getItemCount drops by
            // one on the rebind.
            ConversationService.getInstance().hideConversation(conversation);
            this.conversations.remove(conversation);
            notifyDataSetChanged();
            holder.fl_remove.setEnabled(true);
            mFirebaseAnalytics.logEvent("messages_remove_click", null);
        });
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    //endregion

    //region Public Methods

    public List<String> getSelectedConversationIds() {
        // Returns the live selection list, so callers see later changes to it.
        return selectedConversationIds;
    }

    public void setSelectedConversationsListener(SelectedConversationsListener listener){
        this.listener = listener;
    }

    /**
     * Even a call with the current mode clears the selection and rebinds every row, which
     * refreshes check icons and swipe enabling. The listener is not told about this clear.
     */
    public void setEditing(boolean isEditing) {
        this.isEditing = isEditing;
        this.selectedConversationIds.clear();
        this.notifyDataSetChanged();
    }

    //endregion

    //region Interfaces

    public interface SelectedConversationsListener {
        /**
         * Called after each toggle in edit mode, with the adapter's own selection list.
         */
        void onSelectedConversationsChanged(List<String> selectedIds);
    }

    //endregion
}
