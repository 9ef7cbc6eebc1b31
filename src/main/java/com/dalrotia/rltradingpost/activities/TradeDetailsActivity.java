/*
 * Shows one trade listing, received as JSON in the intent extra EXTRA_TRADE_DETAILS, by filling
 * two grids of nine item views (have and want), the notes, the platform icon and action buttons
 * labelled with the trader's name. onCreate registers a local bookmark receiver and then sets up
 * the toolbar, the ads, the item grids and the listing, in that order. Bookmark toggles first
 * change the shared tradeListing, then broadcast EVENT_BOOKMARKED_CHANGED and call the server, and
 * they undo the change if the request fails. Other buttons open profile, conversation, report or
 * ban screens, block the trader, or let moderators delete the listing. On back, the listing,
 * possibly with a changed bookmark state, is returned to the caller as JSON.
 */
package com.dalrotia.rltradingpost.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.conversation.ConversationActivity;
import com.dalrotia.rltradingpost.activities.moderation.BanUserActivity;
import com.dalrotia.rltradingpost.api.AdViewApi;
import com.dalrotia.rltradingpost.classes.AdHelper;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.ItemView;
import com.dalrotia.rltradingpost.customui.LikeButtonView;
import com.dalrotia.rltradingpost.customui.PopupAlert;
import com.dalrotia.rltradingpost.enums.WantHave;
import com.dalrotia.rltradingpost.firebase.AuthHelper;
import com.dalrotia.rltradingpost.firebase.rtdb.BlockedUserService;
import com.dalrotia.rltradingpost.fragments.dialog.TradeItemDetailsDialogFragment;
import com.dalrotia.rltradingpost.models.Conversation;
import com.dalrotia.rltradingpost.models.ConversationMember;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;
import com.dalrotia.rltradingpost.models.TradeListing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TradeDetailsActivity extends AppCompatActivity {
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The one listing every handler reads. It is decoded in initializeTradeListing, changed by
     * bookmark toggles and by the receiver, and serialised again for broadcasts and for the
     * back-press result.
     */
    private TradeListing tradeListing;
    /**
     * Nine fixed slots per side: have slot i holds itemView(i+1) and want slot i holds
     * itemView(i+10), so want slot 0 is itemView10.
     */
    private ItemView[] haveItemLayouts;
    private ItemView[] wantItemLayouts;
    /**
     * Kept as a field so messageTrader_onClick can disable it while it builds and starts the
     * conversation.
     */
    private Button btn_messageTrader;
    /**
     * Kept as a field because the receiver and revertBookmark both set its checked state after
     * setup.
     */
    private LikeButtonView btn_bookmark;

    /**
     * Decodes the listing carried in EXTRA_VIEWED_TRADE and copies only its bookmark flag, and
     * only when the ids match. Broadcasts sent by this activity arrive here too, where they
     * reapply the value it already holds.
     */
    private final BroadcastReceiver mBookmarkChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Gson gson = new Gson();
            TradeListing viewedTradeListing = gson.fromJson(intent.getStringExtra("EXTRA_VIEWED_TRADE"), TradeListing.class);

            if (viewedTradeListing.getId().equals(tradeListing.getId())) {
                // We got an event for this listing. Update
                tradeListing.setBookmarked(viewedTradeListing.isBookmarked());
                btn_bookmark.setIsChecked(tradeListing.isBookmarked());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_details);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("trade_details_page_view", null);

        // Paired with the unregister in onDestroy, so the receiver lives exactly as long as this
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBookmarkChangedReceiver,
                new IntentFilter("EVENT_BOOKMARKED_CHANGED"));

        setupToolbar();
        setupAds();
        // Must run before initializeTradeListing, because populateTradeListing indexes the arrays
        // this fills.
        setupItemContainers();
        initializeTradeListing();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBookmarkChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The only place in this activity that sets a result. The toolbar's navigation button also
        // routes here, so both ways back return the listing with its current bookmark flag.
        Intent output = new Intent();
        Gson gson = new Gson();
        output.putExtra("EXTRA_VIEWED_TRADE", gson.toJson(tradeListing));
        setResult(RESULT_OK, output);

        mFirebaseAnalytics.logEvent("trade_details_page_exit", null);
        super.onBackPressed();
    }

    /**
     * Opens the trader's profile on its listings tab. viewGarage_onClick does the same but passes
     * the garage tab index.
     */
    public void tradersListings_onClick(View view) {
        mFirebaseAnalytics.logEvent("trade_details_open_listings_click", null);
        Intent intent = new Intent(this, ProfileContainerActivity.class);
        intent.putExtra("EXTRA_PROFILE_NAME", tradeListing.getRltpUsername());
        intent.putExtra("EXTRA_PROFILE_TAB_INDEX", ProfileContainerActivity.TRADERS_LISTINGS_TAB_INDEX);
        startActivity(intent);
    }

    public void viewGarage_onClick(View view) {
        mFirebaseAnalytics.logEvent("trade_details_view_garage_click", null);
        Intent intent = new Intent(this, ProfileContainerActivity.class);
        intent.putExtra("EXTRA_PROFILE_NAME", tradeListing.getRltpUsername());
        intent.putExtra("EXTRA_PROFILE_TAB_INDEX", ProfileContainerActivity.GARAGE_TAB_INDEX);
        startActivity(intent);
    }

    public void messageTrader_onClick(View view) {
        mFirebaseAnalytics.logEvent("trade_details_message_click", null);
        // Nothing happens when either user id is empty, since a conversation needs both members.
        if (tradeListing.getUserId().isEmpty() || AuthHelper.getInstance().getUid().isEmpty()) {
            return;
        }

        btn_messageTrader.setEnabled(false);

        // The current user is added first and the trader second. The conversation is passed to
        // ConversationActivity only as JSON.
        List<ConversationMember> members = new ArrayList<>();
        members.add(new ConversationMember(AuthHelper.getInstance().getUid(), LoggedInUser.getUsername(this)));
        members.add(new ConversationMember(tradeListing.getUserId(), tradeListing.getRltpUsername()));
        Conversation conversation = new Conversation(members);

        Intent intent = new Intent(this, ConversationActivity.class);
        Gson gson = new Gson();
        intent.putExtra(ConversationActivity.EXTRA_CONVERSATION, gson.toJson(conversation));
        startActivity(intent);

        // startActivity returns at once, so the button is disabled only while this method runs.
        btn_messageTrader.setEnabled(true);
    }

    public void blockUser_onClick(View view) {
        mFirebaseAnalytics.logEvent("trade_details_block_click", null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.block_user_title));
        builder.setMessage(getString(R.string.are_you_sure_you_want_to_block));

        // Once confirmed, the block button stays disabled unless the request fails. A failure is
        // printed, reported with a toast and re-enables the button.
        builder.setPositiveButton(getString(R.string.block), (DialogInterface.OnClickListener) (dialog, which) -> {
            // view is the block button that was tapped, captured so the failure listener can
            // enable it again.
            view.setEnabled(false);

            BlockedUserService.createBlockedUser(tradeListing.getUserId(), tradeListing.getRltpUsername()).addOnSuccessListener(aVoid -> {
                PopupAlert.show(this, getString(R.string.user_blocked), getString(R.string.successfully_blocked_user));
            }).addOnFailureListener(e -> {
                e.printStackTrace();
                view.setEnabled(true);
                Toast.makeText(TradeDetailsActivity.this, "Could not block this user.", Toast.LENGTH_SHORT).show();
            });
        });

        builder.setNegativeButton(getString(R.string.cancel), (DialogInterface.OnClickListener) (dialog, which) -> {
        });

        AlertDialog alert = builder.create();
        alert.show();

        // getButton returns the dialog's buttons only after show(), so the colouring has to come
        // after alert.show().
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorDeleteRed));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    public void reportUser_onClick(View view) {
        mFirebaseAnalytics.logEvent("trade_details_report_click", null);
        Intent intent = new Intent(this, ReportOptionsActivity.class);
        intent.putExtra("EXTRA_USERNAME", tradeListing.getRltpUsername());
        intent.putExtra("EXTRA_TRADE_LISTING_ID", tradeListing.getId());
        startActivity(intent);
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void setupAds() {
        FrameLayout adContainerView = findViewById(R.id.fl_ad_container);

        // There are three cases: the container is hidden, an AppLovin MAX view is built by
        // AdHelper, or an AdMob banner is built here.
        if (AdHelper.shouldHideAds(this)) {
            adContainerView.setVisibility(View.GONE);
            return;
        }

        if (AdHelper.isAppLovinMaxEnabled()) {
            AdHelper.createApplovinAdView(adContainerView, this, true, R.color.colorPrimaryDark);
        } else {
            AdView adView = new AdView(this);
            // The banner is added to the container first, then given its unit id and an anchored
            // adaptive size from AdHelper, and only then is the ad loaded.
            adContainerView.addView(adView);

            adView.setAdUnitId(getString(R.string.admob_trade_details_id));
            AdSize adSize = AdHelper.getAnchoredBannerAdSize(this);
            adView.setAdSize(adSize);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // An ad view is posted to AdViewApi only when onAdOpened fires, with the unit id and a
            // fixed screen label, and not when the ad merely loads.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    AdViewApi.postAdView(TradeDetailsActivity.this, adView.getAdUnitId(), "Trade Details (Android)");
                }
            });
        }
    }

    public void moderationStuff_onClick(View view) {
        // Returns silently for non-moderators, who never see the moderation bar because
        // initializeTradeListing makes it visible only for moderators.
        if (!LoggedInUser.hasModeratorPermissions(this)) {
            return;
        }

        Intent intent = new Intent(this, BanUserActivity.class);
        intent.putExtra("EXTRA_USERNAME", tradeListing.getRltpUsername());
        startActivity(intent);
    }

    public void deleteTrade_onClick(View view) {
        // Only moderators may delete. On success a toast is shown and this screen stays open;
        // errors are printed and reported with a toast.
        if (!LoggedInUser.hasModeratorPermissions(this)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Trade");
        builder.setMessage("Are you sure you want to delete this trade?");

        // Sends a DELETE to /tradeListings/admin with the listing id as the _id query parameter
        // and the logged-in user's API headers.
        builder.setPositiveButton(getString(R.string.delete),
                (dialog, which) -> AndroidNetworking.delete(Constants.IP_ADDRESS + "/tradeListings/admin")
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .addQueryParameter("_id", tradeListing.getId())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Toast.makeText(TradeDetailsActivity.this, "This trade has been deleted.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ANError error) {
                        error.printStackTrace();
                        Toast.makeText(TradeDetailsActivity.this, "This trade could not be deleted.", Toast.LENGTH_SHORT).show();
                    }
                }));

        builder.setNegativeButton(getString(R.string.cancel), (DialogInterface.OnClickListener) (dialog, which) -> {
        });

        AlertDialog alert = builder.create();
        alert.show();

        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorDeleteRed));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    private void setupItemContainers() {
        haveItemLayouts = new ItemView[9];
        haveItemLayouts[0] = findViewById(R.id.itemView1);
        haveItemLayouts[1]= findViewById(R.id.itemView2);
        haveItemLayouts[2] = findViewById(R.id.itemView3);
        haveItemLayouts[3] = findViewById(R.id.itemView4);
        haveItemLayouts[4] = findViewById(R.id.itemView5);
        haveItemLayouts[5] = findViewById(R.id.itemView6);
        haveItemLayouts[6] = findViewById(R.id.itemView7);
        haveItemLayouts[7] = findViewById(R.id.itemView8);
        haveItemLayouts[8] = findViewById(R.id.itemView9);

        wantItemLayouts = new ItemView[9];
        wantItemLayouts[0] = findViewById(R.id.itemView10);
        wantItemLayouts[1]= findViewById(R.id.itemView11);
        wantItemLayouts[2] = findViewById(R.id.itemView12);
        wantItemLayouts[3] = findViewById(R.id.itemView13);
        wantItemLayouts[4] = findViewById(R.id.itemView14);
        wantItemLayouts[5] = findViewById(R.id.itemView15);
        wantItemLayouts[6] = findViewById(R.id.itemView16);
        wantItemLayouts[7] = findViewById(R.id.itemView17);
        wantItemLayouts[8] = findViewById(R.id.itemView18);
    }

    private void initializeTradeListing() {
        // Load the tradeListing object for this TradeDetailsActivity
        Gson gson = new Gson();
        // Everything after this reads tradeListing, so the extra has to carry a complete listing.
        tradeListing = gson.fromJson(getIntent().getStringExtra("EXTRA_TRADE_DETAILS"), TradeListing.class);

        // When the caller sets this flag, both profile buttons stay visible but are disabled and
        // dimmed to half opacity. They may still be hidden further down, for the lister's own
        // listing.
        if (getIntent().getBooleanExtra("EXTRA_DO_NOT_ENABLE_TRADERS_LISTINGS", false)) {
            Button tradersListingsButton = findViewById(R.id.btn_tradersListings);
            tradersListingsButton.setEnabled(false);
            tradersListingsButton.setAlpha(0.5f);

            Button viewGarageButton = findViewById(R.id.btn_viewGarage);
            viewGarageButton.setEnabled(false);
            viewGarageButton.setAlpha(0.5f);
        }

        // Setup and populate the have and want containers
        populateTradeListing(WantHave.HAVE);
        populateTradeListing(WantHave.WANT);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        String title = getString(R.string.users_offer, tradeListing.getRltpUsername());
        toolbar.setTitle(title);

        ImageView iv_platformIcon = findViewById(R.id.iv_platformIcon);
        iv_platformIcon.setImageResource(tradeListing.getPlatformIconId());

        // A scam listing will have its fraudulent text replaced with it's status to inform users
        TextView tv_notes = findViewById(R.id.tv_notes);
        // The scammer text replaces the notes for every viewer except the lister, who still sees
        // their own notes.
        if (tradeListing.getStatus().equals("Scam") &&
                !LoggedInUser.getUsername(this).equals(tradeListing.getRltpUsername())) {
            tv_notes.setText(tradeListing.getScammerDescriptionText(this));
        } else {
            tv_notes.setText(tradeListing.buildListingNotes());
        }

        btn_bookmark = findViewById(R.id.btn_bookmark);
        // The initial state comes from the decoded listing. It is applied before the listener is
        // attached below.
        btn_bookmark.setIsChecked(tradeListing.isBookmarked());
        btn_bookmark.setOnLikeButtonStatusChangedListener(isSelected -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_selected", isSelected);
            mFirebaseAnalytics.logEvent("trade_details_bookmark_click", bundle);

            // The model changes and is broadcast before the server answers, so other screens
            // update at once.
            tradeListing.setBookmarked(isSelected);
            broadcastBookmarkChanged();
            // The request's response is ignored; if the server call fails, the toggle is
            // reverted and the reverted state is broadcast.
            if (isSelected) {
                createBookmark();
            } else {
                removeBookmark();
            }
        });

        Button btn_blockUser = findViewById(R.id.btn_blockUser);
        // Each action button's label is a format string with the trader's name filled in.
        btn_blockUser.setText(getString(R.string.block_user, tradeListing.getRltpUsername()));

        Button btn_reportUser = findViewById(R.id.btn_reportUser);
        btn_reportUser.setText(getString(R.string.report_user, tradeListing.getRltpUsername()));

        Button btn_tradersListings = findViewById(R.id.btn_tradersListings);
        String tradersListingsButtonLabel = getString(R.string.users_open_listings, tradeListing.getRltpUsername());
        btn_tradersListings.setText(tradersListingsButtonLabel);

        Button btn_viewGarage = findViewById(R.id.btn_viewGarage);
        String garageButtonText = getString(R.string.view_users_garage, tradeListing.getRltpUsername());
        btn_viewGarage.setText(garageButtonText);

        btn_messageTrader = findViewById(R.id.btn_messageTrader);
        String messageButtonLabel = getString(R.string.message_user, tradeListing.getRltpUsername());
        btn_messageTrader.setText(messageButtonLabel);

        // For a scam listing, the message and report buttons are hidden by hiding their parent
        // FrameLayouts.
        if (tradeListing.getStatus().equals("Scam")) {
            ((FrameLayout)btn_messageTrader.getParent()).setVisibility(View.GONE);
            ((FrameLayout)btn_reportUser.getParent()).setVisibility(View.GONE);
        }

        // Make adjustments for the listers own trade listing
        if (tradeListing.getRltpUsername().equals(LoggedInUser.getUsername(this)) || LoggedInUser.getUsername(this).equals("")) {
            // This branch also runs when the stored username is empty. In that case the negative
            // actions, the profile and message buttons and the bookmark are all hidden.
            findViewById(R.id.negativeActionButtonContainer).setVisibility(View.GONE);
            ((FrameLayout)btn_tradersListings.getParent()).setVisibility(View.GONE);
            ((FrameLayout)btn_viewGarage.getParent()).setVisibility(View.GONE);
            ((FrameLayout)btn_messageTrader.getParent()).setVisibility(View.GONE);
            btn_bookmark.setVisibility(View.GONE);
        }

        // Show mod stuf if the logged in user is has permissions and is not viewing their own listing
        if (LoggedInUser.hasModeratorPermissions(this) &&
                !tradeListing.getRltpUsername().equals(LoggedInUser.getUsername(this))) {
            findViewById(R.id.moderationBar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Populates the HAVE or WANT container lists based on the type passed in.
     * @param type WantHave enum
     */
    private void populateTradeListing(WantHave type) {
        ItemView[] itemLayouts;
        ArrayList<RocketLeagueItem> items;
        if (type == WantHave.HAVE) {
            itemLayouts = haveItemLayouts;
            items = tradeListing.getHaveItems();
        } else {
            itemLayouts = wantItemLayouts;
            items = tradeListing.getWantItems();
        }

        // This label is used only as the analytics parameter logged by displayItemDetails.
        String possession = type == WantHave.WANT ? "want" : "have";

        // With two or more items, item i goes into slot i; for example, three items fill slots 0,
        // 1 and 2. A single item is placed in slot 1, the second view, not in slot 0.
        if (items.size() > 1) {
            for (int i = 0; i < items.size(); i++) {
                // The lambda needs an effectively final copy of the loop index.
                int finalI = i;
                itemLayouts[i].setOnClickListener(v -> displayItemDetails(items.get(finalI), possession));
                itemLayouts[i].setItemViewLayout(items.get(i));
            }
        } else {
            itemLayouts[1].setOnClickListener(v -> displayItemDetails(items.get(0), possession));
            itemLayouts[1].setItemViewLayout(items.get(0));
        }
    }

    /**
     * Sends a PUT to /bookmarks/add/<listing id>. The success body is ignored, and an error sets
     * the bookmark back to false.
     */
    private void createBookmark() {
        AndroidNetworking.put(Constants.IP_ADDRESS + "/bookmarks/add/" + tradeListing.getId())
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError error) {
                        revertBookmark(false);
                    }
                });
    }

    /**
     * Sends a PUT to /bookmarks/remove/<listing id>. An error sets the bookmark back to true, the
     * state it had before the toggle.
     */
    private void removeBookmark() {
        AndroidNetworking.put(Constants.IP_ADDRESS + "/bookmarks/remove/" + tradeListing.getId())
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError error) {
                        revertBookmark(true);
                    }
                });
    }

    /**
     * Sets both the model and the button to the given state, then broadcasts again so screens that
     * took the optimistic change get the corrected state, and shows a toast.
     */
    private void revertBookmark(boolean bookmarked) {
        tradeListing.setBookmarked(bookmarked);
        btn_bookmark.setIsChecked(bookmarked);
        broadcastBookmarkChanged();
        Toast.makeText(this, "Could not update the bookmark.", Toast.LENGTH_SHORT).show();
    }

    /** Tells the other screens the listing's bookmark state, as EVENT_BOOKMARKED_CHANGED. */
    private void broadcastBookmarkChanged() {
        Intent intent = new Intent("EVENT_BOOKMARKED_CHANGED");
        // The whole listing is serialised, and receivers use its id to decide whether the event is
        // theirs.
        intent.putExtra("EXTRA_VIEWED_TRADE", new Gson().toJson(tradeListing));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Displays a dialog fragment to show the user the information regarding the item
     * they clicked on.
     *
     * @param item Item to show details about
     */
    private void displayItemDetails(RocketLeagueItem item, String possession) {
        Bundle bundle = new Bundle();
        bundle.putString("possession", possession);
        mFirebaseAnalytics.logEvent("trade_details_trade_details_item_click", bundle);

        // The platform name is lower-cased before it is passed to the dialog fragment along with
        // the tapped item.
        TradeItemDetailsDialogFragment dialog = TradeItemDetailsDialogFragment.newInstance(item, tradeListing.getPlatform().toLowerCase());
        dialog.show(getSupportFragmentManager(), "TradeItemDetailsDialogFragment");
    }
}
