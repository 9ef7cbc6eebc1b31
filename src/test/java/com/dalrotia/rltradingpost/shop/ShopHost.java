package com.dalrotia.rltradingpost.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;


import backend.StandInBackend;

/** The shop area's part of the host: a start as any kind of user, the bottom tabs, dialogs. */
final class ShopHost {

    private ShopHost() { }

    /** Host.startSignedIn, for an account with the given status and preferred platform. */
    static MainActivity start(StandInBackend backend, String username, String status, String preferredPlatform) {
        return Host.startSignedIn(backend, username, status, preferredPlatform);
    }

    /** Taps a bottom tab and returns the page it shows. */
    static <T extends Fragment> T tab(MainActivity main, int menuId, Class<T> page) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(menuId);
        ComposeTree.settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return page.cast(fragment);
        }
        throw new AssertionError("no " + page.getSimpleName() + " page");
    }

    /** The dialog a fragment shows under the tag, once it is up. */
    static <T extends DialogFragment> T dialog(Fragment host, String tag, Class<T> type) {
        Host.idleUntil(type.getSimpleName(), () -> {
            Fragment f = host.getChildFragmentManager().findFragmentByTag(tag);
            return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
        });
        ComposeTree.settle();
        return type.cast(host.getChildFragmentManager().findFragmentByTag(tag));
    }

    static View window(DialogFragment dialog) {
        return dialog.requireDialog().getWindow().getDecorView();
    }

    /** Lets frames and posted work run until the condition holds (or fails after ten seconds). */
    static void until(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ComposeTree.settle();
        }
    }

    /** Taps the view that shows the text (the nearest one that takes taps). */
    static void tap(View root, String text) {
        View view = text(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The shown view holding exactly this text. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
