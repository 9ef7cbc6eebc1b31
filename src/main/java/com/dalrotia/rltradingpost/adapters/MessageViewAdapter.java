/*
 * Binds a chat message list into rows, deciding for each row whether to show the time header and
 * which bubble style MessageBubbleLayoutHelper should apply. The style marks a message as a
 * standalone bubble or as the top, middle or bottom of a run of consecutive messages from one
 * sender, and a header between two messages breaks their run. Both decisions read neighbouring
 * entries, so they depend on the list's order.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.classes.MessageBubbleLayoutHelper;
import com.dalrotia.rltradingpost.enums.MessageStyle;
import com.dalrotia.rltradingpost.models.Message;

import java.util.List;

public class MessageViewAdapter extends RecyclerView.Adapter<MessageViewAdapter.MessageHolder> {

    private List<Message> messages;
    private MessageBubbleLayoutHelper messageLayoutHelper;

    public MessageViewAdapter(Context context, List<Message> messages, String currentProfileId)
    {
        this.messages = messages;

        // One helper serves the adapter's lifetime, given the viewer's profile id.
        messageLayoutHelper = new MessageBubbleLayoutHelper(context, currentProfileId);
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_list_row, parent, false);
        return new MessageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {

        Message message = messages.get(position);
        boolean shouldDisplayHeader = shouldDisplayHeader(position);

        // Set on every bind, both ways, so a recycled row does not keep a header from its earlier
        // message; GONE also removes the header's space.
        holder.tv_time.setVisibility(shouldDisplayHeader ? View.VISIBLE : View.GONE);
        messageLayoutHelper.setLayoutForMessage(message, holder, getMessageStyleType(position, shouldDisplayHeader));
    }

    @Override
    public int getItemCount() {

        return messages.size();
    }

    /**
     * Branches are checked in order and the first match wins. The first position always returns by
     * the check at 306 (its header is always shown), and the last returns by 298, so later
     * branches that read position - 1 and position + 1 stay in range. Example: three messages from
     * one sender minutes apart give TOP, then MIDDLE at 324, then BOTTOM.
     */
    private MessageStyle getMessageStyleType(int position, boolean shouldDisplayHeader)
    {
        if(position == 0 && messages.size() == 1)
        {
            return MessageStyle.STANDARD;
        }
        else if(position == 0 && messages.get(position).getSenderId().equals(messages.get(position + 1).getSenderId()) && !shouldDisplayHeader(position + 1))
        {
            return MessageStyle.TOP;
        }
        else if(position == 0 && !messages.get(position).getSenderId().equals(messages.get(position + 1).getSenderId()))
        {
            return MessageStyle.STANDARD;
        }
        else if(shouldDisplayHeader && position == messages.size() - 1)
        {
            return MessageStyle.STANDARD;
        }
        else if(position == messages.size() - 1 && messages.get(position).getSenderId().equals(messages.get(position - 1).getSenderId()))
        {
            return MessageStyle.BOTTOM;
        }
        else if(position == messages.size() - 1 && !messages.get(position).getSenderId().equals(messages.get(position - 1).getSenderId()))
        {
            return MessageStyle.STANDARD;
        }
        else if(shouldDisplayHeader && !messages.get(position).getSenderId().equals(messages.get(position + 1).getSenderId()))
        {
            return MessageStyle.STANDARD;
        }
        else if(shouldDisplayHeader && (messages.get(position).getSenderId().equals(messages.get(position + 1).getSenderId()) && shouldDisplayHeader(position + 1)))
        {
            return MessageStyle.STANDARD;
        }
        else if(shouldDisplayHeader && (messages.get(position).getSenderId().equals(messages.get(position + 1).getSenderId()) && !shouldDisplayHeader(position + 1)))
        {
            return MessageStyle.TOP;
        }
        else if(messages.get(position).getSenderId().equals(messages.get(position - 1).getSenderId()) && (messages.get(position).getSenderId().equals(messages.get(position + 1).getSenderId()) && shouldDisplayHeader(position + 1)))
        {
            return MessageStyle.BOTTOM;
        }
        else if(messages.get(position).getSenderId().equals(messages.get(position + 1).getSenderId()) && shouldDisplayHeader(position + 1))
        {
            return MessageStyle.STANDARD;
        }
        else if(messages.get(position).getSenderId().equals(messages.get(position - 1).getSenderId()) && messages.get(position).getSenderId().equals(messages.get(position + 1).getSenderId()))
        {
            return MessageStyle.MIDDLE;
        }
        else if(!messages.get(position).getSenderId().equals(messages.get(position - 1).getSenderId()) && messages.get(position).getSenderId().equals(messages.get(position + 1).getSenderId()))
        {
            return MessageStyle.TOP;
        }
        else if(messages.get(position).getSenderId().equals(messages.get(position - 1).getSenderId()) && !messages.get(position).getSenderId().equals(messages.get(position + 1).getSenderId()))
        {
            return MessageStyle.BOTTOM;
        }

        // Reached by a middle message whose sender differs from both neighbours.
        return MessageStyle.STANDARD;
    }

    // a header is shown for the first message and after a gap of more than one hour
    private boolean shouldDisplayHeader(int position)
    {
        // Position 0 short-circuits, so position - 1 is never read for it.
        return position == 0 || messages.get(position).getMessageSentDate().getTime() > (messages.get(position - 1).getMessageSentDate().getTime() + 3600000);
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;

        public TextView tv_message;

        MessageHolder(View itemView) {
            super(itemView);

            tv_time = itemView.findViewById(R.id.tv_time);
            tv_message = itemView.findViewById(R.id.tv_message);
        }
    }
}
