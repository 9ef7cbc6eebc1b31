/*
 * Shows a web page in a WebView under a toolbar, with the URL and title taken from optional intent
 * extras, and logs the page view with its URL and the exit to Firebase Analytics.
 */
package com.dalrotia.rltradingpost.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrotia.rltradingpost.R;

public class WebViewActivity extends AppCompatActivity {
    /**
     * Keys are prefixed with this class's full name so they do not clash with other extras;
     * callers must use these constants.
     */
    public static final String EXTRA_URL = WebViewActivity.class.getName() + ".EXTRA_URL";
    public static final String EXTRA_TITLE = WebViewActivity.class.getName() + ".EXTRA_TITLE";

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_web_view );

        MaterialToolbar toolbar = findViewById( R.id.toolbar );
        // The toolbar's navigation icon goes through onBackPressed, so it also logs the exit
        // event.
        toolbar.setNavigationOnClickListener( v -> onBackPressed() );

        Intent intent = getIntent();
        String url = intent.getStringExtra( EXTRA_URL );
        // Without a URL extra nothing is loaded, and the url value logged below is null.
        if ( url != null ) {
            WebView webView = findViewById( R.id.web_view );
            webView.loadUrl( url );
        }

        String title = intent.getStringExtra( EXTRA_TITLE );
        if ( title != null ) toolbar.setTitle( title );


        mFirebaseAnalytics = FirebaseAnalytics.getInstance( this );

        // Log this occurrence.
        Bundle bundle = new Bundle();
        bundle.putString( "url", url );
        mFirebaseAnalytics.logEvent( "web_view_page_view", bundle );
    }

    @Override
    public void onBackPressed() {
        // Log this occurrence.
        mFirebaseAnalytics.logEvent("web_view_page_exit", null);

        super.onBackPressed();
    }
}
