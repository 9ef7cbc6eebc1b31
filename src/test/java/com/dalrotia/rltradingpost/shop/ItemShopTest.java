package com.dalrotia.rltradingpost.shop;

import com.dalrotia.rltradingpost.Host;
import com.dalrotia.rltradingpost.R;
import com.dalrotia.rltradingpost.activities.MainActivity;
import com.dalrotia.rltradingpost.item_shop.firebase.ItemShopService;
import com.dalrotia.rltradingpost.item_shop.ui.ItemShopFragment;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.StandInBackend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J50–J52 and J77: today's item shop (Compose), its notifications and the admin rotation builder. */
@RunWith(RobolectricTestRunner.class)
public class ItemShopTest {

    private static final String TODAY = ItemShopService.getInstance().getShopKeyForToday();

    /** Publishes today's rotation in the Firestore stand-in, both sections ending in 5 h 30 min. */
    private static void publish(boolean awaitingApproval, String featured, String... daily) {
        Timestamp end = new Timestamp(new Date(System.currentTimeMillis() + (5 * 60 + 30) * 60_000L));
        Map<String, Object> rotation = new HashMap<>(Map.of("featuredItems", List.of(item(featured, 2000)),
                "dailyItems", java.util.Arrays.stream(daily).map(name -> item(name, 500)).toList(),
                "featuredEndTimestamp", end, "dailyEndTimestamp", end));
        if (awaitingApproval) rotation.put("isAwaitingApproval", true);
        FirebaseFirestore.getInstance().collection("itemShop").document(TODAY).set(rotation);
    }

    private static Map<String, Object> item(String name, long price) {
        return Map.of("name", name, "category", "Topper", "rarity", "Limited", "color", "Crimson", "price", price);
    }

    private static ItemShopFragment shop(String status) {
        StandInBackend backend = Host.backend();
        MainActivity main = ShopHost.start(backend, status.equals("Admin") ? "ada" : "alice", status, "PS4");
        return ShopHost.tab(main, R.id.item_shop, ItemShopFragment.class);
    }

    @Test
    public void theShopShowsTodaysRotationLive() {
        ItemShopFragment shop = shop("User");
        publish(false, "Kestrel GT", "Paper Crown");
        ShopHost.until("the countdown", () -> ComposeTree.texts(shop.requireView()).contains("5 hours 30 minutes"));
        List<String> texts = ComposeTree.texts(shop.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Today's Shop", "Featured Items", "Kestrel GT", "Limited Topper", "2000")));
        ComposeTree.scroll(shop.requireView(), 400);
        texts = ComposeTree.texts(shop.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Daily Items", "Paper Crown", "500")));

        publish(false, "Kestrel GT", "Paper Crown", "Spark Line");
        ShopHost.until("the new daily item", () -> {
            ComposeTree.scroll(shop.requireView(), 200);
            return ComposeTree.texts(shop.requireView()).contains("Spark Line");
        });
    }
}
