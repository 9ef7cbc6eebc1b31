/*
 * Renders the item shop screen as one lazy list driven by the view model's shop rotation: a promo
 * button and title come first, followed by a syncing note, an unavailable notice, or the full
 * shop. The full shop shows an optional message, featured and daily sections under sticky
 * countdown headers, and a closing info text. ItemShopContent also scrolls the list to the top
 * when scrollLiveData emits true, and logs two analytics events from the list state. Whether a
 * shop still awaiting approval is shown depends on the status LoggedInUser reports for the
 * context.
 */
package com.dalrotia.rltradingpost.item_shop.ui

import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer

import com.google.firebase.analytics.FirebaseAnalytics
import com.dalrotia.rltradingpost.R
import com.dalrotia.rltradingpost.activities.WebViewActivity
import com.dalrotia.rltradingpost.classes.LoggedInUser
import com.dalrotia.rltradingpost.customui.compose.LinkifiedText
import com.dalrotia.rltradingpost.item_shop.models.ShopRotation
import com.dalrotia.rltradingpost.theme.RLTradingPostPalette
import com.dalrotia.rltradingpost.theme.RLTradingPostTypography

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ItemShopContent(viewModel: ItemShopViewModel) {
    // The context is used for analytics, for the admin status check and for starting the web view
    // activity.
    val context = LocalContext.current

    val state = rememberLazyListState()

    // The value is null until the LiveData first emits, and that null case selects the syncing
    // message at the end of the list.
    val shopRotation = viewModel.shopRotation.observeAsState()

    val scrollLiveData = viewModel.scrollLiveData

    // Keyed on the list state so one observer instance survives recomposition, and the effect
    // below registers it and removes it when the content leaves composition.
    val scrollObserver = remember(state) {
        // Only true values act; a false emission leaves the scroll position unchanged.
        Observer<Boolean> {
            if (it) {
                // scrollToItem is a suspend call, so it is launched on the main dispatcher to
                // reach the first item with zero offset.
                CoroutineScope(Dispatchers.Main).launch { state.scrollToItem(0, 0) }
            }
        }
    }

    DisposableEffect(scrollLiveData, scrollObserver) {
        // observeForever has no lifecycle owner, so the removal in onDispose is the only thing
        // that detaches the observer. If either key changes, the old observer is removed before
        // the new one is registered.
        scrollLiveData.observeForever(scrollObserver)
        onDispose { scrollLiveData.removeObserver(scrollObserver) }
    }

    // The running effect keeps the variable captured when it was launched, so the scroll event is
    // logged at most once while this effect runs for the current list state.
    var scrolledShopRecorded = false
    LaunchedEffect(state) {
        // snapshotFlow re-emits whenever isScrollInProgress changes, so the first true value marks
        // the user's first scroll.
        snapshotFlow { state.isScrollInProgress }.collect { scrolling ->
            if (scrolling && !scrolledShopRecorded) {
                scrolledShopRecorded = true
                FirebaseAnalytics.getInstance(context).logEvent("item_shop_scroll", null)
            }
        }
    }

    // This works like the scroll flag: it limits the bottom event to one log per run of the
    // effect.
    var viewedShopRecorded = false
    LaunchedEffect(state) {
        // Reading layoutInfo inside snapshotFlow emits on every layout pass, including scrolls and
        // changes in item count.
        snapshotFlow { state.layoutInfo }.collect { layoutInfo ->
            if (layoutInfo.totalItemsCount < 5) return@collect
            // The event fires only when the last visible item is the last item in the list,
            // meaning the user has reached the bottom.
            val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()
            if (lastVisible != null &&
                lastVisible.index == layoutInfo.totalItemsCount - 1 &&
                !viewedShopRecorded
            ) {
                viewedShopRecorded = true
                FirebaseAnalytics.getInstance(context).logEvent("item_shop_reached_bottom", null)
            }
        }
    }

    Scaffold(
        content = {
            Surface(color = RLTradingPostPalette.surface) {
                // Only horizontal content padding is set; vertical spacing comes from the padding
                // of each item.
                LazyColumn(
                    state = state,
                    contentPadding = PaddingValues(start = 12.dp, end = 12.dp),
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    item { RltpCodePromo() }
                    item {
                        val todaysShopTitle = stringResource(R.string.todays_shop)
                        val shopDate: ShopRotation? = shopRotation.value
                        // The approval suffix appears only for a shop awaiting approval when the
                        // user's status equals "Admin". Everyone else sees the plain title.
                        val title = if (shopDate?.isAwaitingApproval == true
                            && LoggedInUser.getStatus(context) == "Admin"
                        ) {
                            "$todaysShopTitle [Awaiting Approval]"
                        } else {
                            todaysShopTitle
                        }

                        // With no message, or with a shop awaiting approval, the title takes 10dp
                        // of bottom padding itself. Otherwise it takes 0, because the message item
                        // adds its own 4dp top and 10dp bottom padding.
                        val messagePadding = if (shopDate?.message.isNullOrBlank() ||
                            shopDate?.isAwaitingApproval == true
                        ) {
                            10
                        } else {
                            0
                        }

                        Text(
                            text = title,
                            color = RLTradingPostPalette.onSurface,
                            style = RLTradingPostTypography.h1,
                            modifier = Modifier.padding(top = 18.dp, bottom = messagePadding.dp)
                        )
                    }
                    // The let block always returns Unit, which is never null, so the elvis branch
                    // runs only when no rotation has been received yet.
                    shopRotation.value?.let { shopRotation ->
                        // Only admins may see a shop that is still awaiting approval
                        if (shopRotation.isAwaitingApproval && LoggedInUser.getStatus(context) != "Admin") {
                            item {
                                UnavailableShop()
                            }
                        } else {
                            // A null or blank message adds no list item at all.
                            if (!shopRotation.message.isNullOrBlank()) {
                                item {
                                    LinkifiedText(
                                        text = shopRotation.message,
                                        color = RLTradingPostPalette.onSurface,
                                        style = RLTradingPostTypography.body1,
                                        modifier = Modifier.padding(top = 4.dp, bottom = 10.dp)
                                    )
                                }
                            }
                            stickyHeader {
                                // currentTime is observed inside each header, so only the headers
                                // re-read it as it ticks. Until it emits, the initial 0 makes the
                                // difference equal to the full end time in seconds.
                                val currentTime = viewModel.currentTime.observeAsState(0L)
                                // Date.time is in milliseconds, so dividing by 1000 gives epoch
                                // seconds before currentTime is subtracted. For example, an end
                                // time of 1,000,000,000,000 ms becomes 1,000,000,000 s, and with
                                // currentTime at 999,999,400 the header receives 600.
                                ItemSectionHeader(
                                    stringResource(R.string.featured_items),
                                    (shopRotation.featuredEndDate.time / 1000) - currentTime.value
                                )
                            }
                            // Each featured entry becomes its own lazy item, in list order, so the
                            // sticky header above can pin while they scroll.
                            shopRotation.featuredItems.forEach {
                                item {
                                    ShopItem(item = it, isFeatured = true)
                                }
                            }
                            // This header stays pinned until it reaches the featured header,
                            // giving the daily section its own countdown.
                            stickyHeader {
                                val dailyDate = shopRotation.dailyEndDate
                                val currentTime = viewModel.currentTime.observeAsState(0L)
                                ItemSectionHeader(
                                    stringResource(R.string.daily_items),
                                    (dailyDate.time / 1000) - currentTime.value
                                )
                            }
                            // Daily items are passed with isFeatured false, which is the only
                            // difference from the featured loop.
                            shopRotation.dailyItems.forEach {
                                item { ShopItem(item = it, isFeatured = false) }
                            }
                            item {
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                    modifier = Modifier.padding(top = 12.dp, bottom = 12.dp)
                                ) {
                                    Text(
                                        text = stringResource(R.string.shop_items_info),
                                        color = RLTradingPostPalette.onSurface,
                                        style = RLTradingPostTypography.body2
                                    )
                                }
                            }
                        }
                    } ?: item {
                        // This placeholder stays until the rotation LiveData delivers a value.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier.padding(top = 12.dp, bottom = 12.dp)
                        ) {
                            Text(
                                text = stringResource(id = R.string.shop_rotation_syncing),
                                color = RLTradingPostPalette.onSurface,
                                style = RLTradingPostTypography.body1
                            )
                        }
                    }
                }
            }
        }
    )
}

@Composable
fun RltpCodePromo() {
    val buttonPadding = Modifier.padding(top = 12.dp).fillMaxWidth()
    val buttonShape = RoundedCornerShape(10.dp)
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = RLTradingPostPalette.secondary)
    val buttonPaddingValues = PaddingValues(10.dp)
    val context = LocalContext.current
    // On click, the button logs its analytics event and then opens WebViewActivity, passing the
    // support title string and a fixed page address as extras.
    Button(
        modifier = buttonPadding,
        colors = buttonColors,
        shape = buttonShape,
        contentPadding = buttonPaddingValues,
        onClick = {
            FirebaseAnalytics.getInstance(context)
                .logEvent("item_shop_support_creator_click", null)
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(
                    WebViewActivity.EXTRA_TITLE,
                    context.getString(R.string.support_rl_trading_post)
                )
                .putExtra(
                    WebViewActivity.EXTRA_URL,
                    "https://shop-app.example/support_a_creator"
                )

            context.startActivity(intent)
        }
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The empty contentDescription leaves the icon without a spoken label, since the text
            // beside it carries the meaning.
            Image(
                painter = painterResource(R.drawable.ic_code),
                contentDescription = "",
                modifier = Modifier.size(35.dp)
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(start = 5.dp)
            ) {
                // The resource must have at least two newline-separated lines, each containing
                // "|", or the indexing throws. Only the first two lines and the first two parts of
                // each line are used. For example, "A|B\nC|D" yields the pairs (A, B) and (C, D).
                val promoText = stringResource(R.string.support_codes)
                    .split("\n")
                    .let { lines ->
                        listOf(
                            lines[0].split("|").let { parts ->
                                parts[0] to parts[1]
                            },
                            lines[1].split("|").let { parts ->
                                parts[0] to parts[1]
                            }
                        )
                    }
                promoText.forEach {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Each pair is destructured into the display name and the code shown after
                        // it.
                        val (name, code) = it
                        Text(
                            text = name,
                            color = RLTradingPostPalette.onSurface,
                            style = RLTradingPostTypography.button2)
                        // The split drops the "|" character, so it is drawn again between the name
                        // and the code.
                        Text(
                            text = " |",
                            color = RLTradingPostPalette.onSurface,
                            style = RLTradingPostTypography.button2)
                        Text(
                            text = code,
                            color = RLTradingPostPalette.onSurface,
                            style = RLTradingPostTypography.button2)
                    }
                }
            }
        }
    }
}

@Composable
fun ItemSectionHeader(name: String, secondsRemaining: Long) {
    val context = LocalContext.current
    // The Surface paints the screen's surface colour behind the header, so items scrolling beneath
    // a pinned header do not show through it.
    Surface(modifier = Modifier.fillMaxWidth(), color = RLTradingPostPalette.surface) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(top = 8.dp, bottom = 8.dp)
        ) {
            Text(
                text = name,
                color = RLTradingPostPalette.onSurface,
                style = RLTradingPostTypography.h3
            )
            // The timer row is hidden once the end time has passed or equals the current time,
            // because secondsRemaining is then zero or negative. The section name still shows.
            if (secondsRemaining > 0) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.padding(top = 0.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_timer),
                        contentDescription = "",
                        modifier = Modifier.size(17.dp)
                    )
                    Text(
                        text = getTimeRemaining(context,
                            secondsRemaining
                        ),
                        color = Color(0xFFFFE997),
                        style = RLTradingPostTypography.body2,
                        modifier = Modifier.padding(start = 3.dp)
                    )
                }
            }
        }
    }
}

/**
 * This notice appears in place of the shop sections when a shop awaiting approval is viewed by a
 * user whose status is not "Admin".
 */
@Composable
fun UnavailableShop() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(top = 12.dp, bottom = 12.dp),
    ) {
        Text(
            text = stringResource(R.string.item_shop_not_loaded_title),
            color = RLTradingPostPalette.onSurface,
            style = RLTradingPostTypography.h3
        )
        // The description sits 6dp below the title, and both use the surface's foreground colour.
        Text(
            text = stringResource(R.string.item_shop_not_loaded_desc),
            color = RLTradingPostPalette.onSurface,
            style = RLTradingPostTypography.body1,
            modifier = Modifier.padding(top = 6.dp)
        )
    }
}
