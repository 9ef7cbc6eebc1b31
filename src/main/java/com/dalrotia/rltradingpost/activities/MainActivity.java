/*
 * Runs the app's main screen, which has five pages in a swipe pager, a bottom navigation bar that
 * switches between them, a side drawer and garage sub-tab switcher for signed-in users, a banner
 * ad, and badges for unread messages and a new shop. onCreate wires these up in a fixed order. The
 * toolbar views come first because restoring state writes to them. Restored fragments are set
 * before the pager so they are reused, and the bottom bar is set after the pager because it
 * listens to it. The field prevMenuItem is shared by the bar listener, the page listener and the
 * back button, and it holds which page counts as current.
 */
package com.dalrotia.rltradingpost.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.androidnetworking.AndroidNetworking;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.moderation.ModerationHubActivity;
import com.dalrotia.rltradingpost.api.AdViewApi;
import com.dalrotia.rltradingpost.classes.AdHelper;
import com.dalrotia.rltradingpost.classes.Constants;
import com.dalrotia.rltradingpost.classes.DensityPixelConverter;
import com.dalrotia.rltradingpost.classes.LoggedInUser;
import com.dalrotia.rltradingpost.customui.CustomViewPager;
import com.dalrotia.rltradingpost.customui.NotificationBadgeView;
import com.dalrotia.rltradingpost.customui.ViewPagerAdapter;
import com.dalrotia.rltradingpost.fragments.ConversationsListFragment;
import com.dalrotia.rltradingpost.fragments.GarageTabWrapperFragment;
import com.dalrotia.rltradingpost.fragments.ItemsListFragment;
import com.dalrotia.rltradingpost.fragments.NeedToSignInFragment;
import com.dalrotia.rltradingpost.fragments.TradeFeedFragment;
import com.dalrotia.rltradingpost.item_shop.firebase.ItemShopService;
import com.dalrotia.rltradingpost.item_shop.ui.ItemShopFragment;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.net.MalformedURLException;
import java.net.URL;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainActivity extends AppCompatActivity {
    // Bundle keys
    private static final String CURRENT_TITLE = "CURRENT_TITLE";

    /**
     * Milliseconds, since ValueAnimator.setDuration takes milliseconds; used for both garage
     * sub-tab indicator slides.
     */
    private static final int ANIMATION_DURATION = 200;

    private FirebaseAnalytics mFirebaseAnalytics;

    private MaterialToolbar toolbar;
    private CustomViewPager viewPager;
    /**
     * The bottom-bar item last checked by onPageSelected, compared by identity with
     * getMenu().getItem(i). It starts as item 0 and only changes when the pager reports a page,
     * because the bar listener returns false.
     */
    private MenuItem prevMenuItem;
    private DrawerLayout mDrawerLayout;

    private TradeFeedFragment tradeFeedFragment;
    private ItemsListFragment itemsListFragment;
    private ItemShopFragment itemShopFragment;
    private GarageTabWrapperFragment garageTabWrapperFragment;
    private ConversationsListFragment conversationsListFragment;

    private RelativeLayout garageTabContainer;
    private View garageTabIndicatorView;
    private TextView tv_myGarage;
    private TextView tv_allGarages;

    private NotificationBadgeView messageNotificationBadgeView;
    private NotificationBadgeView shopNotificationBadgeView;

    /**
     * True while the first garage sub-tab is shown. Each click handler returns early when its tab
     * is already selected, so a repeated tap neither re-animates nor re-logs.
     */
    private boolean myGarageTabSelected = true;

    private int indicatorWidth = 112; // default width until the dimension resource is read

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Initialised with the application context before any screen code can issue network
        // requests through this library.
        AndroidNetworking.initialize(getApplicationContext());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Paired with the unregister call in onDestroy. The receiver writes to
        // messageNotificationBadgeView, which is only created later in setupBottomNavigationView.
        LocalBroadcastManager.getInstance(this).registerReceiver(mNotificationCountReceiver, new IntentFilter("EVENT_UPDATE_NOTIFICATION_COUNT"));
        
        // An empty user id skips both the crash-report user tag and the notification permission
        // prompt.
        String userId = LoggedInUser.getUserId();
        if (!userId.isEmpty()) {
            FirebaseCrashlytics.getInstance().setUserId(userId);
            if (Build.VERSION.SDK_INT >= 33) { // Android 13 (API level 33)
                requestNotificationPermission();
            }

        }

        // Must run before restoreUIFromState, which sets the toolbar title and the
        // garageTabContainer visibility that this method looks up.
        setupToolbar();

        // After recreation this refills the fragment fields from the saved state.
        // instantiateFragments then leaves those fields alone instead of creating second copies.
        if (savedInstanceState != null) {
            restoreUIFromState(savedInstanceState);
        }

        // The fetch is asynchronous, so the ad SDKs and the banner are only set up once it
        // completes.
        setupFirebaseRemoteConfig();

        setupViewPager();

        setupDrawerLayout();

        // Comes after setupViewPager because it adds a page-change listener to viewPager, which
        // would still be null before.
        setupBottomNavigationView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An empty title here is later read by restoreUIFromState as the signed-in garage page.
        outState.putString(CURRENT_TITLE, toolbar.getTitle().toString());

        // The isAdded checks skip fragments not attached to the manager, since putFragment fails
        // for those. For example, a signed-out user has placeholders on pages 2 to 4, so the shop,
        // garage and conversation fragments are never added.
        if (tradeFeedFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, TradeFeedFragment.class.getName(), tradeFeedFragment);
        }

        if (itemsListFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, ItemsListFragment.class.getName(), itemsListFragment);
        }

        if (itemShopFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, ItemShopFragment.class.getName(), itemShopFragment);
        }

        if (garageTabWrapperFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, GarageTabWrapperFragment.class.getName(), garageTabWrapperFragment);
        }

        if (conversationsListFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, ConversationsListFragment.class.getName(), conversationsListFragment);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationCountReceiver);
        // The adapter is detached before the fragment fields are dropped, so the pager no longer
        // holds the pages.
        viewPager.setAdapter(null);
        tradeFeedFragment = null;
        itemsListFragment = null;
        itemShopFragment = null;
        garageTabWrapperFragment = null;
        conversationsListFragment = null;

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);

        // Override Back Button press and navigate to TradeFeedFragment instead of finishing the activity
        if (prevMenuItem == bottomNavigationView.getMenu().getItem(1)
                || prevMenuItem == bottomNavigationView.getMenu().getItem(2)
                || prevMenuItem == bottomNavigationView.getMenu().getItem(3)
                || prevMenuItem == bottomNavigationView.getMenu().getItem(4)){

            viewPager.setCurrentItem(0);
            garageTabContainer.setVisibility(View.GONE);
            toolbar.setTitle(getString(R.string.trade_feed));
        }
        else {
            this.finish();
        }
    }

    // Triggered by MyGarage tab
    public void myGarageTab_onClick(View view) {
        // Flip the flag, dim the other label, then slide the indicator from the second slot to the
        // first.
        if (myGarageTabSelected) return;

        myGarageTabSelected = !myGarageTabSelected;

        tv_myGarage.setAlpha(1.0f);
        tv_allGarages.setAlpha(0.5f);

        // Animates the indicator's left margin from indicatorWidth down to 0. For example, with a
        // width of 112 px the margin steps from 112 to 0 over 200 ms.
        ValueAnimator indicatorAnimator = getTabIndicatorMarginAnimator(indicatorWidth, 0);
        indicatorAnimator.setDuration(ANIMATION_DURATION).start();

        // Tells the garage wrapper to show sub-tab 0. The toolbar labels and indicator are kept in
        // step with this call.
        garageTabWrapperFragment.changeSelectedTab(0);
        mFirebaseAnalytics.logEvent("garage_my_garage_tab_click", null);
    }

    // Triggered by AllGarages tab
    public void allGaragesTab_onClick(View view) {
        if (!myGarageTabSelected) return;

        myGarageTabSelected = !myGarageTabSelected;

        tv_myGarage.setAlpha(0.5f);
        tv_allGarages.setAlpha(1.0f);

        // The mirror of the first-tab handler: the margin goes from 0 up to indicatorWidth, so the
        // indicator ends one tab width to the right.
        ValueAnimator indicatorAnimator = getTabIndicatorMarginAnimator(0, indicatorWidth);
        indicatorAnimator.setDuration(ANIMATION_DURATION).start();

        garageTabWrapperFragment.changeSelectedTab(1);
        mFirebaseAnalytics.logEvent("garage_all_garages_tab_click", null);
    }

    // Triggered by SettingsButton inside of the sideMenuDrawer
    public void settingsButton_onClick(View view) {
        mFirebaseAnalytics.logEvent("side_menu_settings_click", null);

        mDrawerLayout.closeDrawers();
        startActivity(new Intent(this, SettingsActivity.class));
    }

    // Triggered by ModerationButton inside of the sideMenuDrawer
    public void moderationButton_onClick(View view) {
        mDrawerLayout.closeDrawers();
        startActivity(new Intent(this, ModerationHubActivity.class));
    }

    /**
     * Fragments are restored first so the later setupViewPager sees non-null fields.
     */
    private void restoreUIFromState(Bundle savedInstanceState) {
        restoreFragments(savedInstanceState);

        // This can be null if the key was not saved. In that case the toolbar title is set to null
        // and the garage sub-tabs are hidden.
        String currentTitle = savedInstanceState.getString(CURRENT_TITLE);

        toolbar.setTitle(currentTitle);

        // The garage sub-tabs are shown only when the restored title is empty, as it is on the
        // signed-in garage page; a null title hides them.
        if (currentTitle != null && currentTitle.isEmpty()) {
            garageTabContainer.setVisibility(View.VISIBLE);
        } else {
            garageTabContainer.setVisibility(View.GONE);
        }
    }

    private void requestNotificationPermission() {
        // The system prompt is only shown when the permission is not already granted. Request code
        // 101 identifies this request in the result callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The click listener reads mDrawerLayout, which is assigned later in setupDrawerLayout.
        // That is safe because a click can only arrive after onCreate finishes.
        toolbar.setNavigationOnClickListener(v -> mDrawerLayout.openDrawer(GravityCompat.START));

        // Hide NavigationIcon when user is not signed in
        if (LoggedInUser.getUsername(MainActivity.this).isEmpty()) {
            toolbar.setNavigationIcon(null);
        }

        garageTabContainer = findViewById(R.id.garageTabContainer);
        tv_myGarage = findViewById(R.id.tv_myGarage);
        tv_allGarages = findViewById(R.id.tv_allGarages);
        garageTabIndicatorView = findViewById(R.id.garageTabIndicatorView);

        // getDimension returns pixels as a float, and the cast truncates it. The result replaces
        // the default and is the indicator's travel distance.
        indicatorWidth = (int) getResources().getDimension(R.dimen.garage_tab_width);
    }

    private void setupFirebaseRemoteConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The minimum fetch interval stops fetchAndActivate from fetching again within that
        // window. The XML defaults apply until fetched values are activated.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(Constants.SECONDS_PER_HOUR)
                .build();

        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> {
                    // Initialize appropriate ads sdk
                    if (AdHelper.isAppLovinMaxEnabled()) {
                        AppLovinSdk.getInstance(this).setMediationProvider("max");
                        AppLovinSdk.initializeSdk(this, config -> setupAds());
                    } else {
                        MobileAds.initialize(this, initializationStatus -> setupAds());
                    }
                    // Amazon registration is separate from the choice of banner SDK and can be
                    // combined with either one.
                    if (AdHelper.isAmazonAdsEnabled()) {
                        AdRegistration.getInstance(getString(R.string.amazon_app_id), this);
                        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
                        AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
                        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
                    }
                    if (AdHelper.isAppLovinRefresh30sEnabled()) {
                        POBApplicationInfo pobApplicationInfo = new POBApplicationInfo();
                        // If the URL cannot be built, the stack trace is printed and the
                        // application info is still passed on, just without a store URL.
                        try {
                            pobApplicationInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=com.dalrotia.rltradingpost"));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        OpenWrapSDK.setApplicationInfo(pobApplicationInfo);
                    }
                });
    }

    /**
     * The order in which fragments are added fixes pager positions 0 to 4, which match bottom-bar
     * items 0 to 4. A signed-out user gets three placeholder pages, so the count stays at five and
     * that mapping still holds.
     */
    private void setupViewPager() {
        instantiateFragments();

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(tradeFeedFragment);
        adapter.addFragment(itemsListFragment);

        if (LoggedInUser.getUsername(this).equals("")) {
            adapter.addFragment(new NeedToSignInFragment());
            adapter.addFragment(new NeedToSignInFragment());
            adapter.addFragment(new NeedToSignInFragment());
        } else {
            adapter.addFragment(itemShopFragment);
            adapter.addFragment(garageTabWrapperFragment);
            adapter.addFragment(conversationsListFragment);
        }

        viewPager = findViewById(R.id.viewpager);
        // A limit of 5 on each side keeps all five pages alive, so switching tabs never recreates
        // a fragment.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
    }

    /**
     * getFragment returns null for a key that was not saved. For example, after a signed-out save
     * the last three fields come back null and instantiateFragments creates new ones.
     */
    private void restoreFragments(@NonNull Bundle savedInstanceState) {
        tradeFeedFragment = (TradeFeedFragment) getSupportFragmentManager().getFragment(savedInstanceState, TradeFeedFragment.class.getName());
        itemsListFragment = (ItemsListFragment) getSupportFragmentManager().getFragment(savedInstanceState, ItemsListFragment.class.getName());
        itemShopFragment = (ItemShopFragment) getSupportFragmentManager().getFragment(savedInstanceState, ItemShopFragment.class.getName());
        garageTabWrapperFragment = (GarageTabWrapperFragment) getSupportFragmentManager().getFragment(savedInstanceState, GarageTabWrapperFragment.class.getName());
        conversationsListFragment = (ConversationsListFragment) getSupportFragmentManager().getFragment(savedInstanceState, ConversationsListFragment.class.getName());
    }

    /**
     * Creates only the fragments still null after any restore, so restored instances survive.
     */
    private void instantiateFragments() {
        if (tradeFeedFragment == null) tradeFeedFragment = new TradeFeedFragment();
        if (itemsListFragment == null) itemsListFragment = new ItemsListFragment();
        if (itemShopFragment == null) itemShopFragment = new ItemShopFragment();
        if (garageTabWrapperFragment == null) garageTabWrapperFragment = new GarageTabWrapperFragment();
        if (conversationsListFragment == null) conversationsListFragment = new ConversationsListFragment();
    }

    private void setupAds() {
        FrameLayout flAdContainer = findViewById(R.id.fl_ad_container);

        // When ads are hidden the container is collapsed and neither SDK's banner is created or
        // loaded.
        if (AdHelper.shouldHideAds(this)) {
            flAdContainer.setVisibility(View.GONE);
            return;
        }

        AdView adView = findViewById(R.id.adView);
        // The AppLovin path builds its own banner inside the container and hides the layout's
        // AdView. The other path loads that AdView directly.
        if (AdHelper.isAppLovinMaxEnabled()) {
            AdHelper.createApplovinAdView(flAdContainer, this);
            adView.setVisibility(View.GONE);
        } else {
            // Initialize BannerAd
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Report an ad view when the ad is opened
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    // Sends the banner's ad unit id and a fixed placement label for this screen.
                    AdViewApi.postAdView(MainActivity.this, adView.getAdUnitId(), "Main Activity (Android)");
                }
            });
        }
    }

    private void setupDrawerLayout() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Signed-out users get a drawer locked closed, and the method returns before the menu,
        // header and moderation button are set up.
        if (LoggedInUser.getUsername(this).isEmpty()) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            return;
        }

        NavigationView navigationView = findViewById(R.id.nav_view);

        // Navigation Click listener
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    switch (menuItem.getItemId()) {
                        case R.id.bookmarks:
                            mFirebaseAnalytics.logEvent("side_menu_bookmarks_click", null);
                            startActivity(new Intent(MainActivity.this, BookmarkedTradesActivity.class));
                            break;
                        case R.id.open_trades:
                            mFirebaseAnalytics.logEvent("side_menu_open_trades_click", null);
                            startActivity(new Intent(MainActivity.this, OpenTradesWrapperActivity.class));
                            break;
                        case R.id.completed_trades:
                            mFirebaseAnalytics.logEvent("side_menu_completed_trades_click", null);
                            startActivity(new Intent(MainActivity.this, CompletedTradesActivity.class));
                            break;
                        case R.id.profile:
                            mFirebaseAnalytics.logEvent("side_menu_profile_click", null);
                            openMyProfilePage();
                            break;
                    }
                    // close drawer when item is tapped
                    mDrawerLayout.closeDrawers();

                    // Returning false leaves the tapped entry unselected in the drawer menu, since
                    // every entry opens another screen.
                    return false;
                });

        // Set header view click listener
        View headerView = navigationView.getHeaderView(0);
        headerView.setOnClickListener(v -> {

            mFirebaseAnalytics.logEvent("side_menu_header_click", null);

            // close drawer when item is tapped
            mDrawerLayout.closeDrawers();

            openMyProfilePage();
        });

        TextView tv_username = headerView.findViewById(R.id.tv_username);
        tv_username.setText(LoggedInUser.getUsername(this));

        // Each id getter is expected to return a non-null string. An empty id hides that
        // platform's row in the header.
        String psnId = LoggedInUser.getPsnId(this);
        String xboxLiveId = LoggedInUser.getXboxLiveId(this);
        String steamId = LoggedInUser.getSteamId(this);
        String nintendoId = LoggedInUser.getNintendoId(this);

        if (psnId.isEmpty()) {
            LinearLayout psnIdContainer = headerView.findViewById(R.id.psnIdContainer);
            psnIdContainer.setVisibility(View.GONE);
        } else {
            TextView tv_psnId = headerView.findViewById(R.id.tv_psnId);
            tv_psnId.setText(psnId);
        }

        if (xboxLiveId.isEmpty()) {
            LinearLayout xboxLiveIdContainer = headerView.findViewById(R.id.xboxLiveIdContainer);
            xboxLiveIdContainer.setVisibility(View.GONE);
        } else {
            TextView tv_xboxLiveId = headerView.findViewById(R.id.tv_xboxLiveId);
            tv_xboxLiveId.setText(xboxLiveId);
        }

        if (steamId.isEmpty()) {
            LinearLayout steamIdContainer = headerView.findViewById(R.id.steamIdContainer);
            steamIdContainer.setVisibility(View.GONE);
        } else {
            TextView tv_steamId = headerView.findViewById(R.id.tv_steamId);
            tv_steamId.setText(steamId);
        }

        if (nintendoId.isEmpty()) {
            LinearLayout nintendoIdContainer = headerView.findViewById(R.id.nintendoIdContainer);
            nintendoIdContainer.setVisibility(View.GONE);
        } else {
            TextView tv_nintendoId = headerView.findViewById(R.id.tv_nintendoId);
            tv_nintendoId.setText(nintendoId);
        }

        // The moderation button is only made visible for these two status strings. Any other
        // status leaves it at its layout default.
        if (LoggedInUser.getStatus(this).equals("Admin") || LoggedInUser.getStatus(this).equals("Moderator")) {
            Button moderationButton = findViewById(R.id.btn_moderation);
            moderationButton.setVisibility(View.VISIBLE);
        }
    }

    private void openMyProfilePage() {
        String profileName = LoggedInUser.getUsername(this);

        Intent intent = new Intent(this, ProfileContainerActivity.class);
        intent.putExtra("EXTRA_PROFILE_NAME", profileName);
        startActivity(intent);
    }

    /**
     * The shop and message badges are attached to the bar's item views before the listeners are
     * set.
     */
    private void setupBottomNavigationView(){
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        setupItemShopIndicator(bottomNavigationView);
        setupBadgeView(bottomNavigationView);

        // Matches pager page 0, which is showing at start, so the first tap on the feed tab counts
        // as a reselect.
        prevMenuItem = bottomNavigationView.getMenu().getItem(0);

        // Each case logs is_changed as true when the tapped tab differs from prevMenuItem. Tapping
        // the current tab again scrolls that page to the top instead of switching. The listener
        // returns false, so onPageSelected, not the bar, checks the new item.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            Bundle params;
            switch (item.getItemId()) {
                case R.id.browse_trades:
                    params = new Bundle();
                    params.putBoolean("is_changed", prevMenuItem != bottomNavigationView.getMenu().getItem(0));
                    mFirebaseAnalytics.logEvent("tab_bar_feed_click", params);

                    if (prevMenuItem == bottomNavigationView.getMenu().getItem(0)) {
                        tradeFeedFragment.scrollToTop();
                        break;
                    }
                    viewPager.setCurrentItem(0);
                    garageTabContainer.setVisibility(View.GONE);
                    toolbar.setTitle(getString(R.string.trade_feed));
                    break;
                case R.id.prices:
                    params = new Bundle();
                    params.putBoolean("is_changed", prevMenuItem != bottomNavigationView.getMenu().getItem(1));
                    mFirebaseAnalytics.logEvent("tab_bar_item_list_click", params);

                    if (prevMenuItem == bottomNavigationView.getMenu().getItem(1)) {
                        itemsListFragment.scrollToTop();
                        break;
                    }
                    viewPager.setCurrentItem(1);
                    garageTabContainer.setVisibility(View.GONE);
                    toolbar.setTitle(getString(R.string.item_list_and_prices));
                    break;
                case R.id.item_shop:
                    params = new Bundle();
                    params.putBoolean("is_changed", prevMenuItem != bottomNavigationView.getMenu().getItem(2));
                    mFirebaseAnalytics.logEvent("tab_bar_item_shop_click", params);

                    // The signed-in check matters because, when signed out, page 2 is a
                    // placeholder and itemShopFragment was never attached. A reselect then falls
                    // through and just sets the same page again.
                    if (prevMenuItem == bottomNavigationView.getMenu().getItem(2) && !LoggedInUser.getUsername(this).isEmpty()) {
                        itemShopFragment.scrollToTop();
                        break;
                    }
                    // The shop counts as viewed even for a signed-out user, but the notification
                    // dialog is only offered to signed-in users.
                    markShopAsViewed();
                    viewPager.setCurrentItem(2);
                    garageTabContainer.setVisibility(View.GONE);
                    toolbar.setTitle(getString(R.string.item_shop));
                    if (!LoggedInUser.getUsername(this).isEmpty()) {
                        offerShopPushNotification();
                    }
                    break;
                case R.id.garage:
                    params = new Bundle();
                    params.putBoolean("is_changed", prevMenuItem != bottomNavigationView.getMenu().getItem(3));
                    mFirebaseAnalytics.logEvent("tab_bar_garage_click", params);

                    if (prevMenuItem == bottomNavigationView.getMenu().getItem(3) && !LoggedInUser.getUsername(this).isEmpty()) {
                        garageTabWrapperFragment.scrollToTop();
                        break;
                    }
                    // When signed out, page 3 is a placeholder, so it gets a plain title and no
                    // garage sub-tabs.
                    if (LoggedInUser.getUsername(this).isEmpty()) {
                        viewPager.setCurrentItem(3);
                        garageTabContainer.setVisibility(View.GONE);
                        toolbar.setTitle(getString(R.string.my_garage));
                        break;
                    }
                    viewPager.setCurrentItem(3);
                    garageTabContainer.setVisibility(View.VISIBLE);
                    // An empty title marks the signed-in garage page. onSaveInstanceState saves it
                    // and restoreUIFromState uses it to bring back the sub-tabs.
                    toolbar.setTitle("");
                    break;
                case R.id.messages:
                    params = new Bundle();
                    params.putBoolean("is_changed", prevMenuItem != bottomNavigationView.getMenu().getItem(4));
                    mFirebaseAnalytics.logEvent("tab_bar_messages_click", params);

                    if (prevMenuItem == bottomNavigationView.getMenu().getItem(4) && !LoggedInUser.getUsername(this).isEmpty()) {
                        conversationsListFragment.scrollToTop();
                        break;
                    }
                    viewPager.setCurrentItem(4);
                    garageTabContainer.setVisibility(View.GONE);
                    toolbar.setTitle(getString(R.string.messages));
                    break;
            }
            return false;
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                //when its the first time and prev menu item is null
                if (prevMenuItem != null) {
                    //change the previous item back to default state
                    prevMenuItem.setChecked(false);
                } else {
                    //when page is swiped, prev menu item will be the default one
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }

                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                prevMenuItem = bottomNavigationView.getMenu().getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Adds a "!" badge to the third bar item (index 2), which is the shop tab. The badge is hidden
     * when the stored last-viewed key equals today's shop key. A stored key from another day, or
     * none at all, leaves it shown.
     */
    private void setupItemShopIndicator(@NonNull BottomNavigationView navigationView) {
        // Reaches into the bar's first child as its menu view, then picks item views by index.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);

        shopNotificationBadgeView = new NotificationBadgeView(this);
        shopNotificationBadgeView.setBadgeText("!");

        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(2);
        // An 18 dp high badge, centred and then shifted 11 dp right and 8 dp down onto the icon's
        // upper corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityPixelConverter.dpToPx(18));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DensityPixelConverter.dpToPx(8);
        params.leftMargin = DensityPixelConverter.dpToPx(11);

        itemView.addView(shopNotificationBadgeView, params);

        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE);
        String shopLastViewed = sharedPreferences.getString("PREF_LAST_VIEWED_SHOP", "");
        String shopKey = ItemShopService.getInstance().getShopKeyForToday();

        if (shopLastViewed.equals(shopKey)) {
            shopNotificationBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a number badge to the fifth bar item (index 4), the messages tab. It starts at 0, and
     * mNotificationCountReceiver updates it.
     */
    private void setupBadgeView(@NonNull BottomNavigationView navigationView) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);

        messageNotificationBadgeView = new NotificationBadgeView(this);
        messageNotificationBadgeView.setDisplayNumber(0);

        BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(4);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityPixelConverter.dpToPx(18));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = DensityPixelConverter.dpToPx(8);
        params.leftMargin = DensityPixelConverter.dpToPx(11);

        itemView.addView(messageNotificationBadgeView, params);

    }

    /**
     * Hides the badge and stores today's shop key, so setupItemShopIndicator keeps the badge
     * hidden on later launches the same day. apply() writes asynchronously.
     */
    private void markShopAsViewed() {
        shopNotificationBadgeView.setVisibility(View.GONE);

        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("PREF_LAST_VIEWED_SHOP", ItemShopService.getInstance().getShopKeyForToday());
        editor.apply();
    }

    /**
     * The dialog is shown at most once. Both buttons store the asked flag, and the dialog cannot
     * be cancelled, so the user must pick one.
     */
    private void offerShopPushNotification() {
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_USER", MODE_PRIVATE);
        boolean hasAnsweredDialog = sharedPreferences.getBoolean("PREF_HAS_ASKED_ABOUT_SHOP_NOTIFICATIONS", false);
        if (hasAnsweredDialog) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.item_shop_notifications));
        builder.setMessage(getString(R.string.would_you_like_to_receive_shop_notifications));
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {

            // Only a yes answer turns on shop notifications in the service and stores the notify
            // preference.
            ItemShopService.getInstance().setShopNotificationsEnabled(true);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("PREF_NOTIFY_NEW_SHOP", true);
            editor.putBoolean("PREF_HAS_ASKED_ABOUT_SHOP_NOTIFICATIONS", true);
            editor.apply();
        });
        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> {

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("PREF_HAS_ASKED_ABOUT_SHOP_NOTIFICATIONS", true);
            editor.apply();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons are styled after show(), because AlertDialog only creates them when the
        // dialog is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorBorder));
    }

    private final BroadcastReceiver mNotificationCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as 0. The same count is written to the in-app
            // badge and, through ShortcutBadger, to the launcher icon.
            int notificationCount = intent.getIntExtra("EXTRA_NOTIFICATION_COUNT", 0);
            messageNotificationBadgeView.setDisplayNumber(notificationCount);
            ShortcutBadger.applyCount(context, notificationCount);
        }
    };

    /**
     * Returns an unstarted animator that steps the indicator's left margin from source to target.
     * It writes the margin back through setLayoutParams each frame so the layout is redone, and
     * the caller sets the duration and starts it.
     */
    private ValueAnimator getTabIndicatorMarginAnimator(int source, int target) {
        ValueAnimator indicatorAnimator = ValueAnimator.ofInt(source, target);
        indicatorAnimator.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) garageTabIndicatorView.getLayoutParams();
            layoutParams.leftMargin = animatedValue;
            garageTabIndicatorView.setLayoutParams(layoutParams);
        });
        return indicatorAnimator;
    }
}
