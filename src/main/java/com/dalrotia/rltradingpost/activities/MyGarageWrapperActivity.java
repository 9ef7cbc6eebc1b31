/*
 * Hosts GarageFragment in one of two modes, chosen by the starting intent. When a USERNAME extra
 * is present, the fragment gets that user's name and platform IDs as arguments and shows their
 * garage. Without it, the fragment is set to pick a single item, and choosing one returns the item
 * to the caller as a search map with RESULT_OK. The ad area above the fragment is hidden, filled
 * by AppLovin MAX, or loaded with an AdMob banner whose opens are reported to the server.
 */
package com.dalrotia.rltradingpost.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.api.AdViewApi;
import com.dalrotia.rltradingpost.classes.AdHelper;
import com.dalrotia.rltradingpost.fragments.GarageFragment;
import com.dalrotia.rltradingpost.interfaces.GarageItemSelectedListener;
import com.dalrotia.rltradingpost.models.RocketLeagueItem;

import java.util.HashMap;

public class MyGarageWrapperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_garage_wrapper);

        setupAds();

        // A new fragment is only added on first creation; after recreation the fragment manager
        // restores the existing one, and adding another would stack a second fragment in the
        // container.
        if (savedInstanceState == null) {
            Bundle args = createFragmentBundle();

            GarageFragment fragment = new GarageFragment();
            fragment.setArguments(args);

            // Without a user to show, the garage is used to pick a single item to search for
            if (args == null) {
                setupPickerMode(fragment);
            }

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentView, fragment)
                    .commit();
        } else if (createFragmentBundle() == null) {
            // The restored fragment does not keep its picker setup, so it is applied again
            Object restored = getSupportFragmentManager().findFragmentById(R.id.contentView);
            if (restored instanceof GarageFragment) {
                setupPickerMode((GarageFragment) restored);
            }
        }


    }

    public void cancelButton_onClick(View v) {
        finish();
    }

    /**
     * The listener finishes this activity with the chosen item, so only one selection is ever
     * returned.
     */
    private void setupPickerMode(GarageFragment fragment) {
        fragment.setSingleItemSelection();
        fragment.setGarageItemSelectedListener(new GarageItemSelectedListener() {
            @Override
            public void selected(RocketLeagueItem rocketLeagueItem) {
                Intent resultIntent = new Intent();
                // HashMap is Serializable, so the whole map travels in the result intent as a
                // single extra.
                resultIntent.putExtra("EXTRA_GARAGE_SEARCH", rocketLeagueItemToHashMap(rocketLeagueItem));
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    private void setupAds() {

        FrameLayout fl_container = findViewById(R.id.fl_ad_container);

        // When ads should be hidden, the whole container is collapsed and neither ad provider is
        // set up.
        if (AdHelper.shouldHideAds(this)) {

            fl_container.setVisibility(View.GONE);
            return;
        }

        AdView adView = findViewById(R.id.adView);

        if (AdHelper.isAppLovinMaxEnabled()) {

            // The AppLovin view is created inside the container, and the AdMob view from the
            // layout is hidden so only one banner shows.
            AdHelper.createApplovinAdView(fl_container, this);
            adView.setVisibility(View.GONE);

        } else {

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                    // Each time the banner is opened, its ad unit ID and a fixed screen label are
                    // reported to the server.
                    AdViewApi.postAdView(MyGarageWrapperActivity.this, adView.getAdUnitId(), "Garage Wrapper (Android)");

                }
            });
        }

    }

    private Bundle createFragmentBundle() {

        Intent startingIntent = getIntent();
        String username = startingIntent.getStringExtra("USERNAME");

        // A missing username selects picker mode; the platform IDs are copied even when null.
        if (username == null) return null;

        String psnId = startingIntent.getStringExtra("PSNID");
        String xboxLiveId = startingIntent.getStringExtra("XBOXLIVEID");
        String steamId = startingIntent.getStringExtra("STEAMID");
        String nintendoId = startingIntent.getStringExtra("NINTENDOID");

        Bundle args = new Bundle();
        args.putString("USERNAME", username);
        args.putString("PSNID", psnId);
        args.putString("XBOXLIVEID", xboxLiveId);
        args.putString("STEAMID", steamId);
        args.putString("NINTENDOID", nintendoId);

        return args;
    }

    private HashMap<String, String> rocketLeagueItemToHashMap(RocketLeagueItem item) {

        HashMap<String, String> queryMap = new HashMap<>();

        queryMap.put("name", item.getName());
        // The keys are shaped like search query parameters, with the single color stored at index
        // 0. For example, an item named Octane in Black gives name=Octane and color[0]=Black.
        queryMap.put("color[0]", item.getColor());
        queryMap.put("certification", item.getCertification());

        return queryMap;
    }
}
