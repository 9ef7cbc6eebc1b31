/*
 * Styles each chat message view in a conversation: it fills in the body and the relative send
 * time. It then picks a bubble drawable, text color, fill and margins based on whether the viewing
 * user sent the message and where the message sits in a run of grouped messages (MessageStyle).
 * Colors and four LayoutParams objects are prepared once in the constructor and reused for every
 * bound holder, so setLayoutForMessage only chooses among them. A long press on a bubble opens a
 * dialog that copies the message body to the clipboard and logs Firebase Analytics events.
 */
package com.dalrotia.rltradingpost.classes;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.adapters.MessageViewAdapter;
import com.dalrotia.rltradingpost.enums.MessageStyle;
import com.dalrotia.rltradingpost.models.Message;

public class MessageBubbleLayoutHelper {
    /**
     * Compared against each message's sender id to decide whether a bubble is the viewer's own.
     */
    private String viewingAsUser;
    /**
     * Despite the Id suffix, these hold resolved color values, fetched once through
     * ContextCompat.getColor.
     */
    private int whiteColorId;
    private int blackColorId;
    private int blueColorId;
    /**
     * Margins for the four bubble variants, built by setupLayoutParams. The same objects are set
     * on every bound view, so they should not be modified after setup.
     */
    private LinearLayout.LayoutParams myMessageStandardParams;
    private LinearLayout.LayoutParams myMessageGroupedParams;
    private LinearLayout.LayoutParams otherMessageStandardParams;
    private LinearLayout.LayoutParams otherMessageGroupedParams;
    private Context context;
    private TimeSinceFormatter timeSinceFormatter;
    private FirebaseAnalytics mFirebaseAnalytics;

    public MessageBubbleLayoutHelper(Context context, String viewingAsUser) {
        this.context = context;
        this.viewingAsUser = viewingAsUser;
        this.blueColorId = ContextCompat.getColor(context, R.color.colorBubbleBlue);
        this.whiteColorId = ContextCompat.getColor(context, R.color.colorWhite);
        this.blackColorId = ContextCompat.getColor(context, R.color.colorBlack);
        setupLayoutParams();
        timeSinceFormatter = new TimeSinceFormatter(context);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Both sender branches set the background, text color and layout params, and the long-click
     * listener is replaced too. A view previously bound to another message therefore keeps none of
     * that message's styling.
     */
    public void setLayoutForMessage(final Message message, final MessageViewAdapter.MessageHolder holder, MessageStyle style) {
        holder.tv_message.setText(message.getBody());
        holder.tv_time.setText(timeSinceFormatter.getFormattedTimeMessageSent(message.getMessageSentDate()));

        // messages sent by the viewing user get the "mine" bubble style, others the "other" style
        if (message.getSenderId().equals(viewingAsUser)) {
            holder.tv_message.setBackgroundResource(getResourceForMessageStyle(style, true));
            holder.tv_message.setTextColor(whiteColorId);
            // Only the STANDARD drawable is shared by both sides, so it is tinted here: blue for
            // own messages and white for others. TOP, MIDDLE and BOTTOM drawables are already
            // side-specific. The cast requires the standard background to be a GradientDrawable.
            if (style == MessageStyle.STANDARD) {
                ((GradientDrawable) holder.tv_message.getBackground()).setColor(blueColorId);
            }
            // STANDARD and BOTTOM close a group and get a 7dp bottom margin. TOP and MIDDLE use
            // the grouped params with a 0 bottom margin, so the next bubble sits only its own 2dp
            // top margin below.
            if (style == MessageStyle.STANDARD || style == MessageStyle.BOTTOM) {
                holder.tv_message.setLayoutParams(myMessageStandardParams);
            } else {
                holder.tv_message.setLayoutParams(myMessageGroupedParams);
            }
        } else {
            holder.tv_message.setBackgroundResource(getResourceForMessageStyle(style, false));
            holder.tv_message.setTextColor(blackColorId);
            if (style == MessageStyle.STANDARD) {
                ((GradientDrawable) holder.tv_message.getBackground()).setColor(whiteColorId);
            }
            if (style == MessageStyle.STANDARD || style == MessageStyle.BOTTOM) {
                holder.tv_message.setLayoutParams(otherMessageStandardParams);
            } else {
                holder.tv_message.setLayoutParams(otherMessageGroupedParams);
            }
        }

        // The listener captures this message, so copying uses the body most recently bound to this
        // view.
        holder.tv_message.setOnLongClickListener(view -> {

            mFirebaseAnalytics.logEvent("conversation_message_long_press", null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setPositiveButton(context.getString(R.string.copy_message), (dialog, id) -> {
                mFirebaseAnalytics.logEvent("conversation_message_copy_click", null);
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", message.getBody());
                // If the clipboard service is unavailable, the copy is skipped without notice.
                if (clipboard != null) clipboard.setPrimaryClip(clip);
            });
            builder.setNegativeButton(context.getString(R.string.cancel), (dialog, id) -> {
                // this will auto cancel the alert dialog
            });
            AlertDialog dialog = builder.create();
            dialog.show();

            // Button colors are set after show(), because the dialog's button views are only
            // available once it has been created and shown.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorBorder));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(context, R.color.colorDeleteRed));
            // Returning false reports the long click as not consumed.
            return false;
        });
    }

    /**
     * STANDARD, like any style other than TOP, MIDDLE and BOTTOM, falls to the default and gets
     * the one shared drawable whatever the sender. Only the three grouped styles pick a mine or
     * other variant.
     */
    private int getResourceForMessageStyle(MessageStyle style, boolean isMine) {
        int id;
        switch (style) {
            case TOP:
                id = getTopMessageResourceId(isMine);
                break;
            case MIDDLE:
                id = getMiddleMessageResourceId(isMine);
                break;
            case BOTTOM:
                id = getBottomMessageResourceId(isMine);
                break;
            default:
                id = R.drawable.standard_message_background;
        }
        return id;
    }

    /**
     * Margins in dp (left, top, right, bottom) are: own standard 50,2,10,7 aligned END; own
     * grouped 50,2,10,0; other standard 10,2,50,7 aligned START; other grouped 10,2,50,0. The 50dp
     * gap on the far side keeps a bubble away from the opposite edge, which shows whose message it
     * is.
     */
    private void setupLayoutParams() {
        myMessageStandardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myMessageStandardParams.setMargins(DensityPixelConverter.dpToPx(50), DensityPixelConverter.dpToPx(2),
                DensityPixelConverter.dpToPx(10), DensityPixelConverter.dpToPx(7));
        myMessageStandardParams.gravity = Gravity.END;

        myMessageGroupedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myMessageGroupedParams.setMargins(DensityPixelConverter.dpToPx(50), DensityPixelConverter.dpToPx(2),
                DensityPixelConverter.dpToPx(10), 0);
        myMessageGroupedParams.gravity = Gravity.END;

        otherMessageStandardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherMessageStandardParams.setMargins(DensityPixelConverter.dpToPx(10), DensityPixelConverter.dpToPx(2),
                DensityPixelConverter.dpToPx(50), DensityPixelConverter.dpToPx(7));
        otherMessageStandardParams.gravity = Gravity.START;

        otherMessageGroupedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherMessageGroupedParams.setMargins(DensityPixelConverter.dpToPx(10), DensityPixelConverter.dpToPx(2),
                DensityPixelConverter.dpToPx(50), 0);
        otherMessageGroupedParams.gravity = Gravity.START;
    }

    /**
     * Picks the drawable for the last bubble of a group by sender side; the middle and top helpers
     * below follow the same pattern.
     */
    private int getBottomMessageResourceId(boolean isMine) {
        if (isMine) {
            return R.drawable.my_message_bottom_background;
        } else {
            return R.drawable.other_message_bottom_background;
        }
    }

    private int getMiddleMessageResourceId(boolean isMine) {
        if (isMine) {
            return R.drawable.my_message_middle_background;
        } else {
            return R.drawable.other_message_middle_background;
        }
    }

    private int getTopMessageResourceId(boolean isMine) {
        if (isMine) {
            return R.drawable.my_message_top_background;
        } else {
            return R.drawable.other_message_top_background;
        }
    }
}
