/*
 * Drives the item shop tab of MainActivity under Robolectric, signed in as a user or an admin, and
 * checks what it shows as Firestore rotation documents under today's key change. Helpers write a
 * rotation into the itemShop collection, and the tests poll the Compose tree's texts until the
 * screen catches up. Tab start-up, the badge preference, the topics in FirebaseMessaging and the
 * admin toolbar items cover notifications and the rotation builder's save path. A last test calls
 * RotationBuilderViewModel directly, with no screen.
 */
package com.dalrotia.rltradingpost.shop;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.item_shop.firebase.ItemShopService;
import com.dalrotia.rltradingpost.item_shop.models.ShopItem;
import com.dalrotia.rltradingpost.item_shop.models.ShopRotation;
import com.dalrotia.rltradingpost.item_shop.ui.ItemShopFragment;
import com.dalrotia.rltradingpost.item_shop.ui.ItemShopNotificationsDialogFragment;
import com.dalrotia.rltradingpost.item_shop.ui.admin.rotation.RotationBuilderDialogFragment;
import com.dalrotia.rltradingpost.item_shop.ui.admin.rotation.RotationBuilderViewModel;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.StandInBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's item shop (Compose), its notifications and the admin rotation builder. */
@RunWith(RobolectricTestRunner.class)
public class ItemShopTest {

    /**
     * JUnit wraps each test in the rule from ComposeTree.rule(). The Compose reads, scrolls and
     * clicks below all go through ComposeTree.
     */
    @Rule
    public final TestRule compose = ComposeTree.rule();

    /** Today's shop key, worked out where it is used (a run may cross the daily refresh). */
    private static String today() {
        // The first test compares this key with PREF_LAST_VIEWED_SHOP, and publish writes its
        // document under it.
        return ItemShopService.getInstance().getShopKeyForToday();
    }

    /** Publishes today's rotation in the Firestore stand-in, both sections ending in 5 h 30 min. */
    private static void publish(boolean awaitingApproval, String featured, String... daily) {
        // (5 * 60 + 30) * 60_000 ms is 330 minutes, or 19,800,000 ms. Both sections share this one
        // Timestamp, so the shop shows one countdown, which the first test expects as "5 hours 30
        // minutes".
        Timestamp end = new Timestamp(new Date(System.currentTimeMillis() + (5 * 60 + 30) * 60_000L));
        // Map.of gives an immutable map, so it is copied into a HashMap for the optional put
        // below. The featured section gets one item priced 2000, and each daily name becomes an
        // item priced 500. Passing no daily names gives an empty dailyItems list.
        Map<String, Object> rotation = new HashMap<>(Map.of("featuredItems", List.of(item(featured, 2000)),
                "dailyItems", Arrays.stream(daily).map(name -> item(name, 500)).toList(),
                "featuredEndTimestamp", end, "dailyEndTimestamp", end));
        // When false, the key is left out entirely rather than stored as false, which matches how
        // an approved rotation looks after the admin test's second save.
        if (awaitingApproval) rotation.put("isAwaitingApproval", true);
        // set without merge options replaces the whole document, so a second publish overwrites
        // the earlier rotation instead of adding to it.
        FirebaseFirestore.getInstance().collection("itemShop").document(today()).set(rotation);
    }

    /**
     * Every item shares the same category, rarity and colour, so the shop renders them together as
     * "Limited Topper".
     */
    private static Map<String, Object> item(String name, long price) {
        return Map.of("name", name, "category", "Topper", "rarity", "Limited", "color", "Crimson", "price", price);
    }

    /**
     * The "Admin" status signs in as "ada"; any other status signs in as "alice". Both use PS4 as
     * the preferred platform, then select the item shop tab.
     */
    private static ItemShopFragment shop(String status) {
        StandInBackend backend = Host.backend();
        MainActivity main = ShopHost.start(backend, status.equals("Admin") ? "ada" : "alice", status, "PS4");
        return ShopHost.tab(main, R.id.item_shop, ItemShopFragment.class);
    }

    @Test
    public void theShopShowsTodaysRotationLive() {
        ItemShopFragment shop = shop("User");
        publish(false, "Kestrel GT", "Paper Crown");
        // The empty default makes the check fail if opening the tab never stored today's key.
        assertEquals("the tab's badge is cleared", today(), shop.requireContext().getSharedPreferences("PREFERENCES_USER", 0).getString("PREF_LAST_VIEWED_SHOP", ""));
        // Waiting for the countdown first ensures the published rotation has reached the screen
        // before the texts are read once.
        ShopHost.until("the countdown", () -> ComposeTree.texts(shop.requireView()).contains("5 hours 30 minutes"));
        List<String> texts = ComposeTree.texts(shop.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Today's Shop", "Featured Items", "Kestrel GT", "Limited Topper", "2000")));
        // The daily section is checked only after scrolling 400 down the shop.
        ComposeTree.scroll(shop.requireView(), 400);
        texts = ComposeTree.texts(shop.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Daily Items", "Paper Crown", "500")));

        // The rewrite adds a third daily item while the tab stays open. Each poll scrolls a
        // further 200 until the new name is shown, so the shop must pick up the change without
        // being reopened.
        publish(false, "Kestrel GT", "Paper Crown", "Spark Line");
        ShopHost.until("the new daily item", () -> {
            ComposeTree.scroll(shop.requireView(), 200);
            return ComposeTree.texts(shop.requireView()).contains("Spark Line");
        });
    }

    @Test
    public void aRotationAwaitingApprovalIsHiddenFromUsers() {
        ItemShopFragment shop = shop("User");
        publish(true, "Kestrel GT", "Paper Crown");
        // A plain user gets the not-loaded notice in place of the rotation, and none of its items
        // are shown.
        ShopHost.until("the notice", () -> ComposeTree.texts(shop.requireView()).contains("Item Shop Not Loaded"));
        assertFalse(ComposeTree.texts(shop.requireView()).contains("Kestrel GT"));

        // A user's toolbar menu has the notifications item but neither of the admin rotation
        // items.
        Menu menu = ((Toolbar) shop.requireActivity().findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.edit_notifications));
        assertNull("no admin menu", menu.findItem(R.id.admin_add_new_rotation));
        assertNull(menu.findItem(R.id.admin_edit_rotation));
    }

    @Test
    public void theFirstVisitOffersShopNotificationsAndTheMenuTurnsThemOff() {
        ItemShopFragment shop = shop("User");
        // Opening the tab for the first time puts up the offer at once, with no menu action
        // needed.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Item Shop Notifications", shadowOf(offer).getTitle().toString());
        // Accepting subscribes to the "item-shop-any" topic. That happens off the click, so the
        // test idles until the topic set matches exactly.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idleUntil("the subscription", () -> FirebaseMessaging.subscribedTopics().equals(Set.of("item-shop-any")));

        shadowOf(shop.requireActivity()).clickMenuItem(R.id.edit_notifications);
        View sheet = ShopHost.window(ShopHost.dialog(shop, "ItemShopNotificationsDialogFragment", ItemShopNotificationsDialogFragment.class));
        SwitchCompat notify = sheet.findViewById(R.id.sw_shop_notifications);
        assertTrue(notify.isChecked());
        // The unsubscribe is asserted right after the click, with no wait, so turning the switch
        // off must drop every topic synchronously.
        notify.performClick();
        assertEquals(Set.of(), FirebaseMessaging.subscribedTopics());
    }

    @Test
    public void anAdminBuildsARotationThatTheShopShows() {
        ItemShopFragment shop = shop("Admin");
        String today = today();
        // The add item opens the builder under the tag "CreateRotationDialogFragment". The edit
        // item below opens the same class under "EditRotationDialogFragment".
        shadowOf(shop.requireActivity()).clickMenuItem(R.id.admin_add_new_rotation);
        RotationBuilderDialogFragment builder = ShopHost.dialog(shop, "CreateRotationDialogFragment", RotationBuilderDialogFragment.class);
        View form = ShopHost.window(builder);
        // type returns true only if the key field takes input. Today's key is typed so that the
        // save lands in the document the shop reads.
        assertTrue("a new rotation's key can be typed", ComposeTree.type(form, today));
        ComposeTree.toggle(form); // not approved yet
        ComposeTree.click(form, "Save");
        // getResult is read straight after get, which assumes the Firestore call has already
        // completed in this test setup.
        DocumentSnapshot saved = FirebaseFirestore.getInstance().collection("itemShop").document(today).get().getResult();
        assertEquals(true, saved.get("isAwaitingApproval"));
        // A successful save dismisses the builder.
        assertFalse(builder.isAdded());
        // Unlike the user in the hidden-rotation test, an admin sees the unapproved rotation, with
        // the marker in its title.
        ShopHost.until("the mark", () -> ComposeTree.texts(shop.requireView()).contains("Today's Shop [Awaiting Approval]"));

        shadowOf(shop.requireActivity()).clickMenuItem(R.id.admin_edit_rotation);
        form = ShopHost.window(ShopHost.dialog(shop, "EditRotationDialogFragment", RotationBuilderDialogFragment.class));
        // The key field of an edited rotation refuses input, so the typed date cannot move the
        // save to another document.
        assertFalse("an edited rotation keeps its key", ComposeTree.type(form, "2030-01-01"));
        ComposeTree.toggle(form); // approved
        ComposeTree.click(form, "Save");
        // Approving removes the isAwaitingApproval field entirely; it is not set to false.
        assertNull(FirebaseFirestore.getInstance().collection("itemShop").document(today).get().getResult().get("isAwaitingApproval"));
        // texts holds whole strings, so this matches only the plain title. The wait ends only once
        // the "[Awaiting Approval]" marker has gone.
        ShopHost.until("the approved shop", () -> ComposeTree.texts(shop.requireView()).contains("Today's Shop"));
    }

    @Test
    public void theLastItemOfARotationStaysLastWhenMovedDown() {
        ShopItem first = new ShopItem(), last = new ShopItem();
        first.setName("Octane");
        last.setName("Fennec");
        ShopRotation rotation = new ShopRotation();
        rotation.setFeaturedItems(List.of(first, last));
        rotation.setDailyItems(List.of(first, last));
        RotationBuilderViewModel builder = new RotationBuilderViewModel();
        builder.setShopRotation(rotation);

        // Index 1 is the last of the two items in each section, so there is nothing below it to
        // swap with.
        builder.shiftFeaturedItemDown(1);
        builder.shiftDailyItemDown(1);

        // The same two objects fill both sections, so each order is checked against one expected
        // list.
        assertEquals(List.of(first, last), builder.getShopRotation().getValue().getFeaturedItems());
        assertEquals(List.of(first, last), builder.getShopRotation().getValue().getDailyItems());
    }
}
