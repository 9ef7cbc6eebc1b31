/*
 * Binds a growing list of trade listings into feed rows and pages in more listings from the server
 * as the user scrolls. Binding the third row from the end calls getNextPageDataFromServer. That
 * request sends the shared searchParameters map plus a lastupdatedtime cursor taken from the last
 * listing. appendToListWithJsonData then adds the results, drops listings from blocked users and
 * decides whether another page exists. Tapping a row opens TradeDetailsActivity with the listing
 * as JSON. Tapping an item opens a details dialog whose search action rewrites searchParameters
 * and passes them to the fragment.
 */
package com.dalrotia.rltradingpost.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.TradeDetailsActivity;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.classes.TimeSinceFormatter;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.fragments.TradeFeedFragment;
import com.dalrotia.rltradingpost.fragments.dialog.TradeItemDetailsDialogFragment;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;
import com.dalrotia.rltradingpost.models.TradeListing;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class TradeFeedViewAdapter extends RecyclerView.Adapter<TradeFeedViewAdapter.TradeFeedHolder> {

    /**
     * Held by reference: pages loaded later are appended to this same list, so the fragment that
     * passed it in sees the additions.
     */
    private List<TradeListing> tradeListings;
    private TradeFeedFragment tradeFeedFragment;
    /**
     * Query parameters for page requests. setSearchParameters replaces this map, and the
     * item-search callback clears and refills it. getNextPageDataFromServer adds a lastupdatedtime
     * entry and removes it after a successful response.
     */
    private HashMap<String, String> searchParameters = new HashMap<>();
    /**
     * While true, no further page is requested. It is set by setCanPullMoreListings or when a page
     * arrives with other than 30 listings.
     */
    private boolean noMoreListingsToPull;
    /**
     * Guards against overlapping page requests, since the trigger row can be bound again before
     * the response arrives.
     */
    private boolean isLoadingNextPage;
    private TimeSinceFormatter timeSinceFormatter;
    /**
     * User ids whose listings are skipped when a new page is appended; listings already in the
     * list are not filtered here.
     */
    private Set<String> blockedUids;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * requireContext throws if the fragment has no context yet, so the adapter must be built after
     * the fragment is attached.
     */
    public TradeFeedViewAdapter(TradeFeedFragment tradeFeedFragment, List<TradeListing> tradeListings, Set<String> blockedUIDs) {

        this.tradeFeedFragment = tradeFeedFragment;
        this.tradeListings = tradeListings;
        this.blockedUids = blockedUIDs;
        this.timeSinceFormatter = new TimeSinceFormatter(tradeFeedFragment.getContext());
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(tradeFeedFragment.requireContext());

    }

    @NonNull
    @Override
    public TradeFeedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_trades_list_row, parent, false);
        return new TradeFeedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TradeFeedHolder holder, int position) {

        // Holders are recycled, so each branch below sets background, text, visibility and
        // listeners explicitly. A branch that skipped one would show the previous listing's state.
        TradeListing tradeListing = tradeListings.get(position);

        //If the listing has been flagged as a scam & the current user is NOT the listing's owner, color the row red and show the scammer description
        if (tradeListing.getStatus().equals("Scam")
                && !LoggedInUser.getUsername(holder.rowContainer.getContext()).equals(tradeListing.getRltpUsername())) {
            holder.rowContainer.setBackgroundResource(R.drawable.selector_trade_listing_scammer_row);
            holder.tv_notes.setText(tradeListing.getScammerDescriptionText(holder.tv_notes.getContext()));
        } else {
            holder.rowContainer.setBackgroundResource(R.drawable.selector_trade_listing_row);
            holder.tv_notes.setText(tradeListing.buildListingNotes());
        }

        holder.tv_lastActive.setText(timeSinceFormatter.getFormattedTradeListingTime(tradeListing.getLastActiveDate()));

        // The listener captures position and tradeListing as of this bind. The listing travels to
        // the details screen as Gson JSON, and the fragment, not the adapter, receives the result
        // for VIEWED_TRADE_LISTING_REQUEST_CODE.
        holder.rowContainer.setOnClickListener(view -> {

            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            mFirebaseAnalytics.logEvent("feed_row_click", bundle);


            Intent tradeDetailsIntent = new Intent(tradeFeedFragment.getContext(), TradeDetailsActivity.class);
            tradeDetailsIntent.putExtra("EXTRA_TRADE_DETAILS", new Gson().toJson(tradeListing));
            tradeFeedFragment.startActivityForResult(tradeDetailsIntent, Constants.VIEWED_TRADE_LISTING_REQUEST_CODE);

        });

        //Have Items
        if (tradeListing.getHaveItemsCount() <= 6) {
            // Items fill three rows of three slots. A row is GONE, taking no space, when the count
            // fits in the rows above it: 5 items keep row two and hide row three, while 2 items
            // hide both.
            holder.haveItemRowContainer3.setVisibility(View.GONE);
        } else {
            holder.haveItemRowContainer3.setVisibility(View.VISIBLE);
        }
        if (tradeListing.getHaveItemsCount() <= 3) {
            holder.haveItemRowContainer2.setVisibility(View.GONE);
        } else {
            holder.haveItemRowContainer2.setVisibility(View.VISIBLE);
        }
        // With more than one item, slots 0 to count-1 are filled in order. The rest are made
        // INVISIBLE so they keep their space and the filled slots stay in their columns; for
        // example, 5 items fill slots 0-4 and blank slots 5-8.
        if (tradeListing.getHaveItemsCount() > 1) {
            for (int i = 0; i < tradeListing.getHaveItemsCount(); i++) {
                holder.haveItems[i].setVisibility(View.VISIBLE);
                final int useable_i = i;
                holder.haveItems[i].setOnClickListener(view -> {
                    // At click time the listing is looked up again by the holder's current adapter
                    // position. useable_i is a final copy of the loop index, which the lambda
                    // needs.
                    RocketLeagueItem rocketLeagueItem = tradeListings.get(holder.getAdapterPosition()).getHaveItems().get(useable_i);
                    displayItemDetails(rocketLeagueItem, tradeListing.getPlatform(), "have");
                });
                holder.haveItems[i].setItemViewLayout(tradeListing.getHaveItems().get(i));
            }
            for (int i = tradeListing.getHaveItemsCount(); i < 9; i++) {
                holder.haveItems[i].setVisibility(View.INVISIBLE);
            }
        } else {
            // A single item goes in slot 1, the middle of the first row, after all nine slots are
            // blanked. Rows two and three are already GONE here, since the count is at most 3.
            for (int i = 0; i < 9; i++) {
                holder.haveItems[i].setVisibility(View.INVISIBLE);
            }
            holder.haveItems[1].setVisibility(View.VISIBLE);
            holder.haveItems[1].setOnClickListener(view -> {
                RocketLeagueItem rocketLeagueItem = tradeListings.get(holder.getAdapterPosition()).getHaveItems().get(0);
                displayItemDetails(rocketLeagueItem, tradeListing.getPlatform(), "have");
            });
            holder.haveItems[1].setItemViewLayout(tradeListing.getHaveItems().get(0));
        }

        //Want Items
        if (tradeListing.getWantItemsCount() <= 6) {
            // The want grid follows the same row and slot rules as the have grid above.
            holder.wantItemRowContainer3.setVisibility(View.GONE);
        } else {
            holder.wantItemRowContainer3.setVisibility(View.VISIBLE);
        }
        if (tradeListing.getWantItemsCount() <= 3) {
            holder.wantItemRowContainer2.setVisibility(View.GONE);
        } else {
            holder.wantItemRowContainer2.setVisibility(View.VISIBLE);
        }
        if (tradeListing.getWantItemsCount() > 1) {
            for (int i = 0; i < tradeListing.getWantItemsCount(); i++) {
                holder.wantItems[i].setVisibility(View.VISIBLE);
                final int useable_i = i;
                holder.wantItems[i].setOnClickListener(view -> {
                    RocketLeagueItem rocketLeagueItem = tradeListings.get(holder.getAdapterPosition()).getWantItems().get(useable_i);
                    displayItemDetails(rocketLeagueItem, tradeListing.getPlatform(), "want");
                });
                holder.wantItems[i].setItemViewLayout(tradeListing.getWantItems().get(i));
            }
            for (int i = tradeListing.getWantItemsCount(); i < 9; i++) {
                holder.wantItems[i].setVisibility(View.INVISIBLE);
            }
        } else {
            for (int i = 0; i < 9; i++) {
                holder.wantItems[i].setVisibility(View.INVISIBLE);
            }
            holder.wantItems[1].setVisibility(View.VISIBLE);
            holder.wantItems[1].setOnClickListener(view -> {
                RocketLeagueItem rocketLeagueItem = tradeListings.get(holder.getAdapterPosition()).getWantItems().get(0);
                displayItemDetails(rocketLeagueItem, tradeListing.getPlatform(), "want");
            });
            holder.wantItems[1].setItemViewLayout(tradeListing.getWantItems().get(0));
        }

        // Picasso loads the listing's platform icon resource into the row's image view.
        Picasso.get().load(tradeListing.getPlatformIconId()).into(holder.platformIcon);


        //If the position is a few rows from the bottom of the recycler view...get the next set of listings
        if (position == tradeListings.size() - 3) {
            // With 30 listings, binding position 27 starts the next page. Repeat binds of that row
            // are absorbed by the guards in getNextPageDataFromServer.
            getNextPageDataFromServer();
        }

    }

    @Override
    public int getItemCount() {
        return tradeListings.size();
    }

    /**
     * Caches a row's views once per inflated layout. Each item row repeats the ids itemView0 to
     * itemView2, so each slot is found through its own row container and row id. The arrays index
     * the slots row by row: 0-2, 3-5, 6-8.
     */
    static class TradeFeedHolder extends RecyclerView.ViewHolder {

        RelativeLayout rowContainer;
        ImageView platformIcon;
        TextView tv_lastActive;
        TextView tv_notes;
        RelativeLayout haveItemRowContainer1;
        RelativeLayout haveItemRowContainer2;
        RelativeLayout haveItemRowContainer3;
        RelativeLayout wantItemRowContainer1;
        RelativeLayout wantItemRowContainer2;
        RelativeLayout wantItemRowContainer3;
        ItemView[] haveItems = new ItemView[9];
        ItemView[] wantItems = new ItemView[9];

        TradeFeedHolder(@NonNull View view) {
            super(view);
            rowContainer = view.findViewById(R.id.rowContainer);
            this.tv_lastActive = view.findViewById(R.id.tv_lastActive);

            this.haveItemRowContainer1 = view.findViewById(R.id.haveItemRow1Container);
            this.haveItems[0] = haveItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView0);
            this.haveItems[1] = haveItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView1);
            this.haveItems[2] = haveItemRowContainer1.findViewById(R.id.haveItemRow1).findViewById(R.id.itemView2);
            this.haveItemRowContainer2 = view.findViewById(R.id.haveItemRow2Container);
            this.haveItems[3] = haveItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView0);
            this.haveItems[4] = haveItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView1);
            this.haveItems[5] = haveItemRowContainer2.findViewById(R.id.haveItemRow2).findViewById(R.id.itemView2);
            this.haveItemRowContainer3 = view.findViewById(R.id.haveItemRow3Container);
            this.haveItems[6] = haveItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView0);
            this.haveItems[7] = haveItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView1);
            this.haveItems[8] = haveItemRowContainer3.findViewById(R.id.haveItemRow3).findViewById(R.id.itemView2);

            this.wantItemRowContainer1 = view.findViewById(R.id.wantItemRow1Container);
            this.wantItems[0] = wantItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView0);
            this.wantItems[1] = wantItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView1);
            this.wantItems[2] = wantItemRowContainer1.findViewById(R.id.wantItemRow1).findViewById(R.id.itemView2);
            this.wantItemRowContainer2 = view.findViewById(R.id.wantItemRow2Container);
            this.wantItems[3] = wantItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView0);
            this.wantItems[4] = wantItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView1);
            this.wantItems[5] = wantItemRowContainer2.findViewById(R.id.wantItemRow2).findViewById(R.id.itemView2);
            this.wantItemRowContainer3 = view.findViewById(R.id.wantItemRow3Container);
            this.wantItems[6] = wantItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView0);
            this.wantItems[7] = wantItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView1);
            this.wantItems[8] = wantItemRowContainer3.findViewById(R.id.wantItemRow3).findViewById(R.id.itemView2);


            platformIcon = view.findViewById(R.id.iv_platformIcon);
            tv_notes = view.findViewById(R.id.tv_notes);
        }
    }

    /**
     * Stores the caller's map itself, so later page requests and item searches write into that
     * same map.
     */
    public void setSearchParameters(HashMap<String, String> searchParameters) {
        this.searchParameters = searchParameters;
    }

    /**
     * Inverts the flag: passing false stops further page requests until a call passes true.
     */
    public void setCanPullMoreListings(boolean canPullMoreListings) {
        this.noMoreListingsToPull = !canPullMoreListings;
    }

    /**
     * Returns at once when all pages are loaded or a request is in flight. The last listing's
     * last-updated time goes out as lastupdatedtime so the server can return the listings after
     * it. It is sent with the current search filters and the logged-in user's API headers.
     */
    private void getNextPageDataFromServer() {

        if (noMoreListingsToPull || isLoadingNextPage) return;
        isLoadingNextPage = true;

        searchParameters.put("lastupdatedtime", tradeListings.get(tradeListings.size() - 1).getLastUpdatedTime());
        AndroidNetworking.get(Constants.IP_ADDRESS + "/tradeListings")
                .addHeaders(LoggedInUser.getAPIHeaders(tradeFeedFragment.getContext()))
                .addQueryParameter(searchParameters)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The flag is cleared before appending so a later bind can start the next
                        // page. The cursor entry is removed afterwards so the map holds only the
                        // search filters again.
                        isLoadingNextPage = false;
                        mFirebaseAnalytics.logEvent("feed_pagination_load", null);
                        appendToListWithJsonData(response);
                        searchParameters.remove("lastupdatedtime");
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On error the list and noMoreListingsToPull are left as they were.
                        isLoadingNextPage = false;
                        System.out.println(anError.toString());
                    }


                });

    }

    /**
     * Parses each element into a TradeListing and appends it to the shared list. Elements that
     * throw JSONException are skipped, and so are listings whose user id is in blockedUids.
     */
    private void appendToListWithJsonData(JSONArray response) {

        int previousItemCount = tradeListings.size();

        for (int i = 0; i < response.length(); i++) {
            try {
                TradeListing tradeListing = new TradeListing(tradeFeedFragment.getContext(), response.getJSONObject(i));
                if (!blockedUids.contains(tradeListing.getUserId()))
                    this.tradeListings.add(tradeListing);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        // A full page is 30 elements; any other count, including 0, marks the feed as exhausted.
        this.noMoreListingsToPull = response.length() != 30 || response.length() == 0;
        // Only listings actually added are announced. For example, starting from 60 rows, a page
        // of 30 with 2 blocked inserts 28 rows at positions 60 to 87.
        notifyItemRangeInserted(previousItemCount, tradeListings.size() - previousItemCount);
    }

    /**
     * possession records which grid was tapped for the analytics event. The dialog gets the
     * listing's platform in lower case and is attached to the fragment's child fragment manager.
     */
    private void displayItemDetails(RocketLeagueItem rocketLeagueItem, String platform, String possession) {
        Bundle bundle = new Bundle();
        bundle.putString("possession", possession);
        mFirebaseAnalytics.logEvent("feed_item_click", bundle);

        TradeItemDetailsDialogFragment detailsDialogFragment = TradeItemDetailsDialogFragment.newInstance(rocketLeagueItem, platform.toLowerCase());

        // The search action empties searchParameters and fills them with this item's name, color
        // and certification, the user's preferred platform and a want search type. It then hands
        // the same map to the fragment, and later page requests read it too.
        detailsDialogFragment.setOnSearchItem(() -> {
            searchParameters.clear();
            searchParameters.put("name", rocketLeagueItem.getName());
            searchParameters.put("color[0]", rocketLeagueItem.getColor());
            searchParameters.put("certification", rocketLeagueItem.getCertification());
            searchParameters.put("platform", LoggedInUser.getPreferredPlatform(tradeFeedFragment.getContext()));
            searchParameters.put("searchType", "want");
            tradeFeedFragment.selectItemSearchButton(searchParameters);
            return null;
        });

        detailsDialogFragment.show(tradeFeedFragment.getChildFragmentManager(), "TradeItemDetailsDialogFragment");
    }

}
