/*
 * Shows a user's profile as swipeable tabs: the profile itself, their trade listings and, for
 * other users, their garage. onCreate reads the username, starting tab and conversation flag from
 * the intent. It then sizes the tab buttons and indicator, places a banner ad and requests the
 * profile from the server. The ViewPager is built only when that response arrives, with two pages
 * for the logged-in user's own profile or three for anyone else, so tab clicks and composing a
 * message do nothing before then. The tab buttons, the indicator's left margin and the pager's
 * current item are kept in step through selectedTabIndex.
 */
package com.dalrotia.rltradingpost.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.conversation.ConversationActivity;
import com.dalrotia.rltradingpost.api.AdViewApi;
import com.dalrotia.rltradingpost.classes.AdHelper;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.CustomViewPager;
import com.dalrotia.rltradingpost.customui.ViewPagerAdapter;
import com.dalrotia.rltradingpost.firebase.AuthHelper;
import com.dalrotia.rltradingpost.fragments.GarageFragment;
import com.dalrotia.rltradingpost.fragments.OpenTradesFragment;
import com.dalrotia.rltradingpost.fragments.ProfileFragment;
import com.dalrotia.rltradingpost.fragments.TradersListingsFragment;
import com.dalrotia.rltradingpost.models.Conversation;
import com.dalrotia.rltradingpost.models.ConversationMember;
import com.dalrotia.rltradingpost.models.Profile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProfileContainerActivity extends AppCompatActivity {
    /**
     * Length in milliseconds of the indicator's slide between tabs.
     */
    private static final int ANIMATION_DURATION = 200;
    /**
     * Null until retrieveProfile's response arrives; tabButton_onClick and composeMessage test it
     * and do nothing until then.
     */
    private Profile profile;
    /**
     * Width in pixels of one tab, which is the screen width split by the number of tabs; the
     * indicator's resting left margin is this times the selected tab index.
     */
    private int indicatorWidth;
    /**
     * Index of the highlighted tab and the current page. It comes from the intent, so it must fall
     * within the profileButtons array built in setupLayout.
     */
    private int selectedTabIndex = 0;
    /**
     * Set when the caller passes EXTRA_OPENED_FROM_CONVERSATION; it keeps the compose menu item
     * from being inflated.
     */
    private boolean openedFromConversation = false;
    /**
     * Tab buttons in page order, two or three of them depending on whose profile is shown.
     */
    private Button[] profileButtons;
    /**
     * Stays null until the profile has loaded and one of the pager setup methods assigns it;
     * onSaveInstanceState checks for this.
     */
    private CustomViewPager viewPager;
    private View profileTabIndicatorView;
    /**
     * Cleared while composeMessage builds and launches the conversation, and set again once
     * startActivity returns.
     */
    private boolean isComposeButtonEnabled = true;
    private String username;
    /**
     * These match page positions 1 and 2 in the three-page pager built by
     * setupViewProfileViewPager; passing one as EXTRA_PROFILE_TAB_INDEX opens that page.
     */
    public static final int TRADERS_LISTINGS_TAB_INDEX = 1;
    public static final int GARAGE_TAB_INDEX = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_container);

        // Must be present, because setupLayout and onCreateOptionsMenu call equals on it.
        username = getIntent().getStringExtra("EXTRA_PROFILE_NAME");
        selectedTabIndex = getIntent().getIntExtra("EXTRA_PROFILE_TAB_INDEX", 0);
        openedFromConversation = getIntent().getBooleanExtra("EXTRA_OPENED_FROM_CONVERSATION", false);

        // The setup calls follow the extras because they read username and selectedTabIndex; the
        // pager itself is built later, inside the network callback.
        setupToolbar();
        setupLayout();
        setupAds();

        // The saved state is carried into the response callback, so the setup methods can reuse
        // the fragments stored by onSaveInstanceState.
        retrieveProfile(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The pages are stored under their class names, where the setup methods look them up
        // after recreation. There are none before the profile has loaded, and putFragment
        // accepts only fragments attached to this FragmentManager.
        if (viewPager == null) return;
        ViewPagerAdapter viewPagerAdapter = (ViewPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
            Fragment page = viewPagerAdapter.getItem(i);
            if (page.isAdded()) {
                getSupportFragmentManager().putFragment(outState, page.getClass().getName(), page);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The compose item is offered only when viewing someone else's profile and only when the
        // screen was not reached from a conversation.
        if (!username.equals(LoggedInUser.getUsername(this)) && !openedFromConversation) {
            getMenuInflater().inflate(R.menu.profile_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Any other item falls through to the default handling.
        if (itemId == R.id.compose) {
            composeMessage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared click handler for the tab buttons; each button's tag must be a string holding its tab
     * index, as parsed below.
     */
    public void tabButton_onClick(View view) {
        if (profile == null) {
            return;
        }

        int selectedIndex = Integer.parseInt((String) view.getTag());
        if (selectedTabIndex == selectedIndex) {
            return;
        }

        // Dims the previous tab and brings the newly chosen one to full opacity.
        profileButtons[selectedTabIndex].setAlpha(0.5f);
        profileButtons[selectedIndex].setAlpha(1.0f);

        // The slide starts from the old index, so selectedTabIndex must not be updated before this
        // line. With a 360 px tab width, moving from tab 0 to tab 2 animates the margin from 0 to
        // 720 px over 200 ms.
        ValueAnimator marginAnimator = getTabIndicatorMarginAnimator(indicatorWidth * selectedTabIndex, indicatorWidth * selectedIndex);
        marginAnimator.setDuration(ANIMATION_DURATION);
        marginAnimator.start();

        selectedTabIndex = selectedIndex;
        // Setting the page last keeps the pager, buttons and indicator on the same index.
        viewPager.setCurrentItem(selectedIndex);
    }

    private void setupToolbar() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(username);
        setSupportActionBar(toolbar);
        // The navigation arrow behaves like the back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Chooses the tab layout from the intent's username alone, before the profile has loaded: two
     * tabs for the logged-in user, three for anyone else.
     */
    private void setupLayout() {
        Button btnProfile = findViewById(R.id.btn_profile);
        Button btnTrades = findViewById(R.id.btn_trades);
        Button btnGarage = findViewById(R.id.btn_garage);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen width in pixels is divided among the tabs below; for example, 1080 px gives
        // 540 px per tab with two tabs, or 360 px with three.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        profileTabIndicatorView = findViewById(R.id.profileTabIndicatorView);

        if (username.equals(LoggedInUser.getUsername(this))) {
            LinearLayout tabButtonContainerView = findViewById(R.id.tabButtonContainerView);
            // The weight sum drops to 2 to match the two buttons left visible.
            tabButtonContainerView.setWeightSum(2f);

            btnGarage.setVisibility(View.GONE);

            indicatorWidth = displayMetrics.widthPixels / 2;

            ViewGroup.LayoutParams layoutParams = profileTabIndicatorView.getLayoutParams();
            // The params are changed in place without setLayoutParams, which works here because
            // the view has not been laid out yet during onCreate.
            layoutParams.width = indicatorWidth;

            profileButtons = new Button[]{btnProfile, btnTrades};
        }
        else {
            indicatorWidth = displayMetrics.widthPixels / 3;

            ViewGroup.LayoutParams layoutParams = profileTabIndicatorView.getLayoutParams();
            layoutParams.width = indicatorWidth;

            profileButtons = new Button[]{btnProfile, btnTrades, btnGarage};
        }

        // Only the starting tab is raised here; from then on, tabButton_onClick dims and raises
        // the buttons.
        profileButtons[selectedTabIndex].setAlpha(1.0f);
    }

    private void setupAds() {
        FrameLayout frameLayout = findViewById(R.id.fl_ad_container);

        // Either an AppLovin banner or an AdMob banner fills the container. When AdHelper says ads
        // should be hidden, the container is removed from the layout instead.
        if (!AdHelper.shouldHideAds(this)) {
            if (AdHelper.isAppLovinMaxEnabled()) {
                AdHelper.createApplovinAdView(frameLayout, this, true);
            }
            else {
                final AdView adView = new AdView(this);
                frameLayout.addView(adView);
                adView.setAdUnitId(getString(R.string.admob_profile_id));
                adView.setAdSize(AdHelper.getAnchoredBannerAdSize(this));
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                // Opening the ad reports a view to the server, with the ad unit and a label naming
                // this screen.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                        AdViewApi.postAdView(ProfileContainerActivity.this, adView.getAdUnitId(), "Profile (Android)");
                    }
                });
            }
        }
        else {
            frameLayout.setVisibility(View.GONE);
        }
    }

    private void retrieveProfile(Bundle savedInstanceState) {
        // Fetches the profile by username with the user's API headers at high priority, then
        // builds the pager from the response.
        AndroidNetworking.get(Constants.IP_ADDRESS + "/user/profile/" + username)
                .addHeaders(LoggedInUser.getAPIHeaders(this))
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        profile = new Profile(response);

                        // Ownership is decided here from the returned profile, while setupLayout
                        // decided it from the intent's username; both compare against the
                        // logged-in user's name.
                        if (profile.getUsername().equals(LoggedInUser.getUsername(ProfileContainerActivity.this))) {
                            setupMyProfileViewPager(savedInstanceState);
                        }
                        else {
                            setupViewProfileViewPager(savedInstanceState);

                            // A locked garage keeps its page in the pager, but its tab button is
                            // disabled and relabelled, so tabButton_onClick can't be reached by
                            // tapping it.
                            if (profile.isLockedGarage()) {
                                Button garageButton = findViewById(R.id.btn_garage);
                                garageButton.setEnabled(false);
                                garageButton.setText(getString(R.string.garage_locked));
                            }
                        }
                    }

                    // On failure nothing is set up: profile stays null and no pager exists, so the
                    // tab buttons and the compose item do nothing.
                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

    /**
     * Builds the two-page pager for the logged-in user's own profile: the profile page and their
     * open trades.
     */
    private void setupMyProfileViewPager(Bundle savedInstanceState) {
        ProfileFragment profileFragment;
        OpenTradesFragment openTradesFragment;

        // On a fresh start, or after a recreation before the profile had loaded, new fragments are
        // built. Otherwise the instances held by the fragment manager are reused, looked up by
        // class name.
        if (savedInstanceState == null || !savedInstanceState.containsKey(ProfileFragment.class.getName())) {
            Bundle profileBundle = new Bundle();
            // The profile goes to the fragment as JSON under BUNDLE_PROFILE, in its arguments,
            // which the framework keeps across recreation.
            profileBundle.putString("BUNDLE_PROFILE", new Gson().toJson(profile));

            profileFragment = new ProfileFragment();
            profileFragment.setArguments(profileBundle);

            openTradesFragment = new OpenTradesFragment();
        }
        else {
            profileFragment = (ProfileFragment) getSupportFragmentManager().getFragment(savedInstanceState, ProfileFragment.class.getName());
            openTradesFragment = (OpenTradesFragment) getSupportFragmentManager().getFragment(savedInstanceState, OpenTradesFragment.class.getName());
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(profileFragment);
        viewPagerAdapter.addFragment(openTradesFragment);

        viewPager = findViewById(R.id.profileViewPager);
        // A limit of 2 with only two pages keeps both fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(viewPagerAdapter);

        // The opening page and indicator follow the intent's tab index, as on another user's
        // profile.
        viewPager.setCurrentItem(selectedTabIndex);

        // The indicator is placed directly, without animation; with two 540 px tabs and index 1,
        // the margin becomes 540.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) profileTabIndicatorView.getLayoutParams();
        marginLayoutParams.leftMargin = indicatorWidth * selectedTabIndex;
        profileTabIndicatorView.setLayoutParams(marginLayoutParams);
    }

    /**
     * Builds the three-page pager for another user: the profile, their listings and their garage.
     */
    private void setupViewProfileViewPager(Bundle savedInstanceState) {
        ProfileFragment profileFragment;
        TradersListingsFragment tradersListingsFragment;
        GarageFragment garageFragment;

        if (savedInstanceState == null || !savedInstanceState.containsKey(ProfileFragment.class.getName())) {
            profileFragment = new ProfileFragment();
            Bundle profileBundle = new Bundle();
            profileBundle.putString("BUNDLE_PROFILE", new Gson().toJson(profile));
            profileFragment.setArguments(profileBundle);

            Bundle tradersListingsArguments = new Bundle();
            // Listings are looked up by the intent's username, while the garage below uses the
            // name from the loaded profile.
            tradersListingsArguments.putString("USERNAME", username);
            tradersListingsFragment = new TradersListingsFragment();
            tradersListingsFragment.setArguments(tradersListingsArguments);

            Bundle garageArguments = new Bundle();
            garageArguments.putString("USERNAME", profile.getUsername());
            // The garage receives the profile's ID for each platform, under fixed keys.
            garageArguments.putString("PSNID", profile.getPsnId());
            garageArguments.putString("XBOXLIVEID", profile.getXboxLiveId());
            garageArguments.putString("STEAMID", profile.getSteamId());
            garageArguments.putString("NINTENDOID", profile.getNintendoId());
            garageFragment = new GarageFragment();
            // The fragment is marked as showing someone else's garage before its arguments are
            // attached.
            garageFragment.setViewingAnotherGarage();
            garageFragment.setArguments(garageArguments);
        }
        else {
            profileFragment = (ProfileFragment) getSupportFragmentManager().getFragment(savedInstanceState, ProfileFragment.class.getName());
            tradersListingsFragment = (TradersListingsFragment) getSupportFragmentManager().getFragment(savedInstanceState, TradersListingsFragment.class.getName());
            garageFragment = (GarageFragment) getSupportFragmentManager().getFragment(savedInstanceState, GarageFragment.class.getName());
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(profileFragment);
        viewPagerAdapter.addFragment(tradersListingsFragment);
        viewPagerAdapter.addFragment(garageFragment);

        viewPager = findViewById(R.id.profileViewPager);
        // A limit of 3 with three pages keeps every page alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(viewPagerAdapter);

        // Uses the same placement as the own-profile pager: index 2 at a 360 px tab width puts the
        // indicator at 720.
        viewPager.setCurrentItem(selectedTabIndex);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) profileTabIndicatorView.getLayoutParams();
        marginLayoutParams.leftMargin = indicatorWidth * selectedTabIndex;
        profileTabIndicatorView.setLayoutParams(marginLayoutParams);
    }

    /**
     * Opens a conversation screen whose two members are the logged-in user and the profile owner.
     */
    private void composeMessage() {
        if (!isComposeButtonEnabled) {
            return;
        }

        // With no profile ID the other member can't be identified, so no conversation is built.
        if (profile == null || profile.getId().isEmpty()) {
            return;
        }

        isComposeButtonEnabled = false;
        List<ConversationMember> members = new ArrayList<>();

        // The current user is identified by the auth UID and the other member by the profile's ID;
        // both carry usernames.
        members.add(new ConversationMember(AuthHelper.getInstance().getUid(), LoggedInUser.getUsername(this)));
        members.add(new ConversationMember(profile.getId(), profile.getUsername()));
        Conversation conversation = new Conversation(members);

        Intent intent = new Intent(this, ConversationActivity.class);
        // The conversation is handed over as Gson JSON under ConversationActivity's extra key.
        intent.putExtra(ConversationActivity.EXTRA_CONVERSATION, new Gson().toJson(conversation));
        startActivity(intent);
        // startActivity returns without waiting for the new screen, so the guard is released right
        // after the launch is requested.
        isComposeButtonEnabled = true;
    }

    /**
     * Returns an unstarted animator that rewrites the indicator's left margin on each frame; the
     * caller sets the duration and starts it.
     */
    private ValueAnimator getTabIndicatorMarginAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(valueAnimator -> {
            int animatedValue = (int)valueAnimator.getAnimatedValue();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) profileTabIndicatorView.getLayoutParams();
            marginLayoutParams.leftMargin = animatedValue;
            // Calling setLayoutParams makes each new margin take effect through a fresh layout
            // pass.
            profileTabIndicatorView.setLayoutParams(marginLayoutParams);
        });
        return animator;
    }
}
