/*
 * Shows the user's open trade listings as swipeable RecyclerView rows, each with up to nine "have"
 * and nine "want" item cells in three rows of three, a last-active time, a platform icon and
 * notes. Tapping a row or its swipe edit button opens AddNewTradeActivity with the listing as
 * JSON, using request code 1. The swipe repost button sends a PUT with the listing id and moves
 * the returned listing to the top of the shared list. The swipe remove button opens a dialog to
 * either complete the trade (CompletedTradeActivity, request code 2) or delete it through the
 * fragment. The list is held by reference and changed in place on repost, then all rows are
 * redrawn.
 */
package com.dalrotia.rltradingpost.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.AddNewTradeActivity;
import com.dalrotia.rltradingpost.activities.CompletedTradeActivity;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.TimeSinceFormatter;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.customui.PopupAlert;
import com.dalrotia.rltradingpost.fragments.OpenTradesFragment;
import com.dalrotia.rltradingpost.models.TradeListing;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment supplies the context, string lookups and activity launches, and it receives the
 * results of the activities started here.
 */
public class OpenTradesViewAdapter extends RecyclerView.Adapter<OpenTradesViewAdapter.OpenTradesHolder> {

    /**
     * Held by reference, not copied, so the caller and the repost handler's remove and insert work
     * on the same list.
     */
    private List<TradeListing> tradeListings;
    private OpenTradesFragment openTradesFragment;
    private TimeSinceFormatter timeSinceFormatter;

    public OpenTradesViewAdapter(OpenTradesFragment openTradesFragment, List<TradeListing> tradeListings) {
        this.tradeListings = tradeListings;
        this.openTradesFragment = openTradesFragment;
        // The fragment must already have a context here, because the formatter is built from it
        // once for the adapter's lifetime.
        this.timeSinceFormatter = new TimeSinceFormatter(openTradesFragment.getContext());
    }

    @Override
    public OpenTradesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_open_trades_list_row, parent, false);
        return new OpenTradesHolder(view);
    }

    @Override
    public void onBindViewHolder(final OpenTradesHolder holder, int holderPosition) {
        //get position outside of a lambda
        final int position = holder.getAdapterPosition();
        // This index is captured by the click lambdas below and in setupSwipeLayoutButtonClicks,
        // so each handler reads whatever listing sits at that index when it is clicked.
        TradeListing tradeListing = tradeListings.get(position);

        holder.tv_lastActive.setText(timeSinceFormatter.getFormattedTradeListingTime(tradeListing.getLastActiveDate()));

        //clicking on the row itself should open edit
        holder.rowContainer.setOnClickListener((v) -> {
            // Request code 1 lets the fragment tell an edit result apart from a completed-trade
            // result (code 2).
            Intent intent = new Intent(openTradesFragment.getContext(), AddNewTradeActivity.class);
            intent.putExtra("EXTRA_EDIT_TRADE", new Gson().toJson(tradeListings.get(position)));
            openTradesFragment.startActivityForResult(intent, 1);
        });

        // Row 3 shows only for 7 or more items and row 2 only for 4 or more. For example, 5 items
        // leave row 3 GONE (5 <= 6) and row 2 VISIBLE (5 > 3), so cells 3 and 4 sit in row 2.
        if (tradeListing.getHaveItemsCount() <= 6) {
            holder.haveItemRowContainer3.setVisibility(View.GONE);
        } else {
            holder.haveItemRowContainer3.setVisibility(View.VISIBLE);
        }
        if (tradeListing.getHaveItemsCount() <= 3) {
            holder.haveItemRowContainer2.setVisibility(View.GONE);
        } else {
            holder.haveItemRowContainer2.setVisibility(View.VISIBLE);
        }

        // Cells fill in order from index 0. The rest are INVISIBLE, not GONE, so they keep their
        // space and the visible cells stay on a fixed three-column grid.
        if(tradeListing.getHaveItemsCount() > 1) {
            for(int x = 0; x < tradeListing.getHaveItemsCount(); x++){
                holder.haveItems[x].setVisibility(View.VISIBLE);
                holder.haveItems[x].setItemViewLayout(tradeListing.getHaveItems().get(x));
            }
            for(int x = tradeListing.getHaveItemsCount(); x < 9; x++){
                holder.haveItems[x].setVisibility(View.INVISIBLE);
            }
        } else {
            // A single item goes in cell 1, the middle of the first row, so it shows centered.
            // This branch reads the first have item, so the listing is expected to hold at least
            // one.
            for(int x = 0; x < 9; x++){
                holder.haveItems[x].setVisibility(View.INVISIBLE);
            }
            holder.haveItems[1].setVisibility(View.VISIBLE);
            holder.haveItems[1].setItemViewLayout(tradeListing.getHaveItems().get(0));
        }

        // Same row rule as the have side: 1–3 items use one row, 4–6 use two, and 7 or more use
        // three.
        if (tradeListing.getWantItemsCount() <= 6) {
            holder.wantItemRowContainer3.setVisibility(View.GONE);
        } else {
            holder.wantItemRowContainer3.setVisibility(View.VISIBLE);
        }
        if (tradeListing.getWantItemsCount() <= 3) {
            holder.wantItemRowContainer2.setVisibility(View.GONE);
        } else {
            holder.wantItemRowContainer2.setVisibility(View.VISIBLE);
        }

        // Same fill-then-hide pass as the have cells, over the nine want cells.
        if(tradeListing.getWantItemsCount() > 1) {
            for(int x = 0; x < tradeListing.getWantItemsCount(); x++){
                holder.wantItems[x].setVisibility(View.VISIBLE);
                holder.wantItems[x].setItemViewLayout(tradeListing.getWantItems().get(x));
            }
            for(int x = tradeListing.getWantItemsCount(); x < 9; x++){
                holder.wantItems[x].setVisibility(View.INVISIBLE);
            }
        } else {
            // One want item is centered in cell 1, and the first want item is read, so at least
            // one is expected.
            for(int x = 0; x < 9; x++){
                holder.wantItems[x].setVisibility(View.INVISIBLE);
            }
            holder.wantItems[1].setVisibility(View.VISIBLE);
            holder.wantItems[1].setItemViewLayout(tradeListing.getWantItems().get(0));
        }

        // Picasso loads the icon asynchronously into the recycled ImageView, replacing any image
        // left from a previous binding.
        Picasso.get().load(tradeListing.getPlatformIconId()).into(holder.platformIcon);

        holder.tv_notes.setText(tradeListing.buildListingNotes());

        // Listeners are set again on every bind because holders are recycled; each new listener
        // replaces the old one and captures the new position.
        setupSwipeLayoutButtonClicks(holder, position);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so changes made by repost show up after
        // notifyDataSetChanged.
        return this.tradeListings.size();
    }

    /**
     * Wires the three buttons revealed by swiping a row. Each handler captures the bound position
     * and the holder so it can close the swipe after acting.
     */
    private void setupSwipeLayoutButtonClicks(OpenTradesHolder holder, int position) {
        holder.fl_edit.setOnClickListener((e) -> {
            Intent intent = new Intent(openTradesFragment.getContext(), AddNewTradeActivity.class);
            intent.putExtra("EXTRA_EDIT_TRADE", new Gson().toJson(tradeListings.get(position)));
            openTradesFragment.startActivityForResult(intent, 1);
            // The swipe closes after the launch so the row is back in its normal state when the
            // user returns.
            holder.swipeLayout.close(true);
        });

        holder.fl_repost.setOnClickListener((e) -> {
            // The listing object is kept so the response handler removes this exact object, not
            // whatever sits at the index when the response arrives.
            final TradeListing oldListing = tradeListings.get(position);
            JSONObject repostTradeJSON = new JSONObject();
            try {
                // The request body holds only the listing id.
                repostTradeJSON.put("_id", tradeListings.get(position).getId());
            } catch (JSONException jsonEx) {
                jsonEx.printStackTrace();
                // If the body can't be built, no request is sent and the swipe stays open.
                return;
            }

            // PUT to the server's tradeListings endpoint with the logged-in user's API headers;
            // the response is parsed as a JSON object describing the reposted listing.
            AndroidNetworking.put(Constants.IP_ADDRESS + "/tradeListings")
                    .addHeaders(LoggedInUser.getAPIHeaders(openTradesFragment.getContext()))
                    .addJSONObjectBody(repostTradeJSON)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The listing is rebuilt from the response, and its id is set from
                                // the response's "_id".
                                TradeListing listing = new TradeListing(openTradesFragment.getContext(), response);
                                listing.setId(response.getString("_id"));
                                //remove the old listing from the list before we add an updated one
                                tradeListings.remove(oldListing);
                                // the reposted listing is active as of now
                                listing.setLastActiveDate(new Date());
                                // The new listing goes in at index 0. For example, reposting B in
                                // [A, B, C] gives [B', A, C].
                                tradeListings.add(0, listing);
                            } catch (JSONException jsonEx) {
                                // The old listing is removed only after the new one is fully
                                // built, so a parse failure here leaves the list unchanged.
                                jsonEx.printStackTrace();
                            }
                            // A full refresh is used because a repost shifts the positions of
                            // several rows at once.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Double quotes are stripped from the server's error text, and a null
                            // body becomes an empty message.
                            String errorBody = anError.getErrorBody();
                            PopupAlert.show(openTradesFragment.getContext(),
                                    openTradesFragment.getString(R.string.repost_failed),
                                    errorBody != null ? errorBody.replace("\"", "") : "");
                        }
                    });
            // The swipe closes right away, without waiting for the network response.
            holder.swipeLayout.close(true);
        });

        holder.fl_remove.setOnClickListener((e) -> {
            // The three-button dialog maps positive to complete, negative to delete and neutral to
            // cancel.
            AlertDialog.Builder dialog = new AlertDialog.Builder(openTradesFragment.getContext());
            dialog.setTitle(openTradesFragment.getString(R.string.remove_trade));
            dialog.setMessage(openTradesFragment.getString(R.string.choose_delete_or_completed_trade));
            dialog.setPositiveButton(openTradesFragment.getString(R.string.complete), (dialogInterface, which) -> {

                // Completing needs a real platform: null, "" or "Any" shows a popup and stops
                // before anything is launched.
                String currentPlatform = tradeListings.get(position).getPlatform();
                if(currentPlatform == null || currentPlatform.equals("Any") || currentPlatform.equals("")){
                    PopupAlert.show(openTradesFragment.getContext(), openTradesFragment.getString(R.string.delete), openTradesFragment.getString(R.string.please_select_completed_trade_platform));
                    return;
                }

                // CompletedTradeActivity receives the listing id, the have items as the items
                // given, the want items as the items received, and the platform.
                Intent intent = new Intent(openTradesFragment.getContext(), CompletedTradeActivity.class);
                intent.putExtra("EXTRA_TRADE_LISTING_ID", tradeListings.get(position).getId());
                intent.putParcelableArrayListExtra("EXTRA_TRADE_COMPLETED_FROM_GARAGE", tradeListings.get(position).getHaveItems());
                intent.putParcelableArrayListExtra("EXTRA_RECEIVED_ITEMS", tradeListings.get(position).getWantItems());
                intent.putExtra("EXTRA_CURRENT_PLATFORM", currentPlatform);

                // Request code 2 marks a completed-trade result for the fragment.
                openTradesFragment.startActivityForResult(intent, 2);

                holder.swipeLayout.close(true);
            });
            dialog.setNegativeButton(openTradesFragment.getString(R.string.delete), (dialogInterface, which) -> {
                // The guard skips the delete when the list is already empty; otherwise the
                // fragment deletes the listing by id.
                if(!tradeListings.isEmpty()) {
                    openTradesFragment.deleteTradeListing(tradeListings.get(position).getId());
                }
            });
            // Cancel does nothing beyond closing the dialog.
            dialog.setNeutralButton(openTradesFragment.getString(R.string.cancel), (dialogInterface, which) -> {

            });

            AlertDialog alert = dialog.create();
            alert.show();
            // The buttons are looked up only after show(), because AlertDialog creates them when
            // it is shown.
            Button posButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            posButton.setTextColor(ContextCompat.getColor(openTradesFragment.getContext(), R.color.colorBorder));
            Button negButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            negButton.setTextColor(ContextCompat.getColor(openTradesFragment.getContext(), R.color.colorDeleteRed));
            Button neuButton = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
            neuButton.setTextColor(ContextCompat.getColor(openTradesFragment.getContext(), R.color.colorBorder));

        });
    }

    /**
     * Caches the row's views. haveItems and wantItems each hold nine cells, where index = row * 3
     * + column; cells 0–2 are in row 1, 3–5 in row 2 and 6–8 in row 3.
     */
    static class OpenTradesHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowContainer;
        SwipeLayout swipeLayout;
        FrameLayout fl_edit;
        FrameLayout fl_repost;
        FrameLayout fl_remove;
        TextView tv_lastActive;
        RelativeLayout haveItemRowContainer1;
        RelativeLayout haveItemRowContainer2;
        RelativeLayout haveItemRowContainer3;
        ItemView[] haveItems = new ItemView[9];
        RelativeLayout wantItemRowContainer1;
        RelativeLayout wantItemRowContainer2;
        RelativeLayout wantItemRowContainer3;
        ItemView[] wantItems = new ItemView[9];
        ImageView platformIcon;
        TextView tv_notes;

        OpenTradesHolder(View view) {
            super(view);

            this.rowContainer = view.findViewById(R.id.rowContainer);
            this.swipeLayout = view.findViewById(R.id.swipeLayout);
            this.fl_edit = view.findViewById(R.id.fl_edit);
            this.fl_repost = view.findViewById(R.id.fl_repost);
            this.fl_remove = view.findViewById(R.id.fl_remove);
            this.tv_lastActive = view.findViewById(R.id.tv_lastActive);

            // have 1
            this.haveItemRowContainer1 = view.findViewById(R.id.haveItemRow1Container);
            // Each container holds a nested row layout with cells itemView0–itemView2. The lookups
            // are scoped to the container because those ids repeat in every row.
            haveItems[0] = haveItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView0);
            haveItems[1] = haveItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView1);
            haveItems[2] = haveItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView2);
            // have 2
            this.haveItemRowContainer2 = view.findViewById(R.id.haveItemRow2Container);
            haveItems[3] = haveItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView0);
            haveItems[4] = haveItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView1);
            haveItems[5] = haveItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView2);
            // have 3
            this.haveItemRowContainer3 = view.findViewById(R.id.haveItemRow3Container);
            haveItems[6] = haveItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView0);
            haveItems[7] = haveItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView1);
            haveItems[8] = haveItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView2);

            // want 1
            this.wantItemRowContainer1 = view.findViewById(R.id.wantItemRow1Container);
            wantItems[0] = wantItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView0);
            wantItems[1] = wantItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView1);
            wantItems[2] = wantItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView2);
            // want 2
            this.wantItemRowContainer2 = view.findViewById(R.id.wantItemRow2Container);
            wantItems[3] = wantItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView0);
            wantItems[4] = wantItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView1);
            wantItems[5] = wantItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView2);
            // want 3
            this.wantItemRowContainer3 = view.findViewById(R.id.wantItemRow3Container);
            wantItems[6] = wantItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView0);
            wantItems[7] = wantItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView1);
            wantItems[8] = wantItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView2);

            this.platformIcon = view.findViewById(R.id.iv_platformIcon);
            this.tv_notes = view.findViewById(R.id.tv_notes);
        }
    }

}
