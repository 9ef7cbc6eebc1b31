package com.dalrotia.rltradingpost.garage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.fragments.GarageFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import backend.GarageRoutes;
import backend.StandInBackend;

/** Helpers for the garage and profile tests: seeding a garage, opening the garage page, finding views. */
final class Garages {

    private Garages() { }

    /** Puts an item in a user's garage on the server (the account may not exist yet: garages are kept by username). */
    static void seed(String username, String platform, String name, String color, String certification, int quantity) throws Exception {
        StandInBackend.Account owner = new StandInBackend.Account();
        owner.username = username;
        String refused = GarageRoutes.add(owner, platform, new JSONObject().put("name", name).put("color", color)
                .put("certification", certification).put("quantity", quantity).put("isblueprint", false));
        if (refused != null) throw new AssertionError(refused);
    }

    /** Taps the garage tab of the bottom bar and returns the "My garage" page once it shows the items. */
    static GarageFragment openMyGarage(MainActivity main, int items) {
        ((BottomNavigationView) main.findViewById(com.dalrotia.rltradingpost.R.id.bottom_navigation)).setSelectedItemId(com.dalrotia.rltradingpost.R.id.garage);
        GarageFragment garage = fragment(main, GarageFragment.class);
        Host.idleUntil(items + " garage items", () -> cells(garage.getView()).size() == items);
        return garage;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The item cells a person sees in a garage list, in order. */
    static List<com.dalrotia.rltradingpost.customui.ItemView> cells(View root) {
        return views(root.findViewById(com.dalrotia.rltradingpost.R.id.garageRecyclerView), com.dalrotia.rltradingpost.customui.ItemView.class);
    }

    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    static <T extends View> T view(Activity activity, Class<T> type) {
        List<T> found = views(activity.getWindow().getDecorView(), type);
        if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName() + " on screen");
        return found.get(0);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
