/*
 * Shows the open trades list by placing OpenTradesFragment into the content container under a
 * toolbar whose navigation icon acts as back.
 */
package com.dalrotia.rltradingpost.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.fragments.OpenTradesFragment;

public class OpenTradesWrapperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_trades_wrapper);

        OpenTradesFragment openTradesFragment = new OpenTradesFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentView, openTradesFragment)
                .commit();

        setupToolbar();
    }

    private void setupToolbar() {

        // The toolbar is not made the support action bar; only its navigation click is wired up.
        MaterialToolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }
}
