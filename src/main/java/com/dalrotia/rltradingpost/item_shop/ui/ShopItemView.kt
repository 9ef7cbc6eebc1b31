/*
 * Renders one shop entry as a rounded card. The card has a gradient backdrop tinted by rarity, the
 * item picture on the left, and a right-aligned column on top holding the translated name, a
 * rarity/category line, the certification and paint chips, and the price row. ShopItem builds the
 * card and calls ShopItemAttributes and ShopItemPrice with the same item. All three get their
 * translated text from RLTextTranslator using the current Context. The card records its own pixel
 * size after layout in remembered state, and that size then sets the gradient geometry and, for
 * featured items, the width of the faded category picture.
 */
package com.dalrotia.rltradingpost.item_shop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.dalrotia.rltradingpost.R
import com.dalrotia.rltradingpost.classes.RLTextTranslator
import com.dalrotia.rltradingpost.item_shop.models.ShopItem
import com.dalrotia.rltradingpost.theme.RLTradingPostPalette
import com.dalrotia.rltradingpost.theme.RLTradingPostTypography
import com.dalrotia.rltradingpost.utils.loadNetworkImage
import com.dalrotia.rltradingpost.utils.loadRocketLeagueItemImage

@Composable
fun ShopItem(item: ShopItem, isFeatured: Boolean, onClick: (() -> Unit)? = null) {
    // The Context is read once here and reused for every translator lookup in the name and rarity
    // texts below.
    val context = LocalContext.current
    // Measured pixel width of the backdrop box. It stays 0 until the first layout pass reports a
    // size, so the first frame draws with a collapsed gradient and a zero-width featured picture,
    // and the size is corrected on recomposition.
    var width by remember { mutableStateOf(0) }
    var height by remember { mutableStateOf(0) }
    val modifier = Modifier
        .fillMaxWidth()
        .padding(top = 6.dp, bottom = 6.dp)
        .let {
            // The click modifier is added only when a handler is given, so cards shown without
            // onClick get no click handling or press feedback at all.
            if (onClick != null) {
                return@let it.clickable { onClick() }
            }

            return@let it
        }
    Card(
        shape = RoundedCornerShape(10.dp),
        modifier = modifier
    ) {
        // The gradient is black at stop 0 and moves to the rarity colour by stop 0.35. For a
        // 400×300 px box it runs from (200, 75) to (400, 1000), because height / 0.3 stretches the
        // end point far below the card and gives a steep diagonal.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        0.0f to Color.Black,
                        0.35f to getRarityBackgroundColor(item.rarity),
                        start = Offset(
                            width / 2f,
                            height / 4f
                        ),
                        end = Offset(
                            width / 1f,
                            height / 0.3f
                        )
                    )
                )
                .onGloballyPositioned {
                    // Writing the measured size into state triggers a recomposition that redraws
                    // the gradient with real coordinates. This only happens when the size actually
                    // changes, so a stable layout settles after one extra pass.
                    width = it.size.width
                    height = it.size.height
                },
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A URL-backed picture is tried first. Because the elvis operator also catches a
                // null `.value`, the painted-item picture for rlId and color is used whenever
                // there is no URL or the network result is still null.
                val bitmap = item.imageUrl?.let { url ->
                    loadNetworkImage(
                        url = url,
                        cacheImage = true,
                        errorResourceId = R.drawable.logo
                    ).value
                } ?: loadRocketLeagueItemImage(
                    itemId = item.rlId,
                    paintId = item.color
                ).value
                // When neither source has produced a bitmap yet, nothing is drawn in this slot.
                bitmap?.let {
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = "",
                        modifier = Modifier.size(125.dp),
                        contentScale = ContentScale.Fit
                    )
                }
                // Featured items get a faint category picture beside the item image. Its width is
                // half the measured box width converted from px to dp, for example 800 px becomes
                // 400 px.
                if (isFeatured) {
                    Image(
                        painter = painterResource(id = getCategoryImageResource(item.category)),
                        contentDescription = "",
                        modifier = Modifier
                            .height(145.dp)
                            .width(with(LocalDensity.current) { (width / 2).toDp() }),
                        contentScale = ContentScale.FillWidth,
                        alpha = 0.05f
                    )
                }
            }
            // This column sits over the Row inside the same Box and is aligned to the end, so the
            // text lies on the right-hand side over the gradient.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // Single-line, non-wrapping text: a long translated name is cut off at the card
                // edge rather than pushing the layout taller.
                Text(
                    text = RLTextTranslator.getInstance(context)
                        .getTranslatedItemName(item.name),
                    color = Color.White,
                    softWrap = false,
                    maxLines = 1,
                    style = RLTradingPostTypography.h1.merge(
                        TextStyle(
                            shadow = Shadow(
                                blurRadius = 12f
                            )
                        )
                    )
                )
                // The translated rarity and category are slotted, in that order, into the
                // rarity_category format string.
                Text(
                    text = stringResource(
                        id = R.string.rarity_category,
                        RLTextTranslator.getInstance(context)
                            .getTranslatedRarity(item.rarity),
                        RLTextTranslator.getInstance(context)
                            .getTranslatedCategory(item.category)
                    ),
                    color = Color.White,
                    softWrap = false,
                    maxLines = 1,
                    style = RLTradingPostTypography.body1.merge(
                        TextStyle(
                            shadow = Shadow(
                                blurRadius = 4f
                            )
                        )
                    )
                )
                // The attribute chips and the price follow the two text lines in this column and
                // share its end alignment.
                ShopItemAttributes(item = item)
                ShopItemPrice(item = item)
            }
        }
    }
}

@Composable
fun ShopItemAttributes(item: ShopItem) {
    // The Context is needed here too because both chips fetch translated labels.
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(top = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // When the certification is "None", the badge is made fully transparent rather than
        // removed, so it still takes up its space and the paint chip and row height keep the same
        // place on every card.
        Surface(
            shape = RoundedCornerShape(4.dp),
            color = Color(0x80_00_00_00),
            modifier = Modifier.alpha(
                if (item.certification == "None") {
                    0f
                } else {
                    1f
                }
            )
        ) {
            Text(
                text = RLTextTranslator.getInstance(context)
                    .getTranslatedCertification(item.certification),
                modifier = Modifier.padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 3.dp),
                color = RLTradingPostPalette.onSurface,
                style = RLTradingPostTypography.body2
            )
        }
        // Unlike the certification badge, the paint chip is left out entirely for "None", so
        // nothing is reserved for it.
        if (item.color != "None") {
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = getPaintBackgroundColor(item.color),
                modifier = Modifier.padding(start = 6.dp)
            ) {
                // Both the chip background and the text colour are derived from the same paint
                // value, so the label stays matched to its chip.
                Text(
                    text = RLTextTranslator.getInstance(context)
                        .getTranslatedColor(item.color),
                    modifier = Modifier.padding(start = 6.dp, top = 2.dp, end = 6.dp, bottom = 3.dp),
                    color = getPaintTextColor(item.color),
                    style = RLTradingPostTypography.body2
                )
            }
        }
    }
}

@Composable
fun ShopItemPrice(item: ShopItem) {
    // The large top padding separates the price row from the attribute chips above it.
    Row(
        modifier = Modifier.padding(top = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (!item.isTradable) {
            Surface(
                modifier = Modifier.padding(end = 6.dp),
                shape = RoundedCornerShape(4.dp),
                color = Color(0xFF_b8_21_00),
            ) {
            }
        }
        // The price pill pairs the credits icon with the amount in one dark rounded Surface.
        Surface(
            shape = RoundedCornerShape(4.dp),
            color = Color(0xFF_11_11_11),
        ) {
            Row(
                modifier = Modifier.padding(
                    start = 4.dp,
                    top = 2.dp,
                    end = 6.dp,
                    bottom = 2.dp
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.credits),
                    contentDescription = "",
                    modifier = Modifier.size(17.dp)
                )
                // Any price above 0 is shown as the plain integer, for example 500 shows as "500".
                // A price of 0 or below shows the localized free label instead.
                Text(
                    text = if (item.price > 0) {
                        item.price.toString()
                    } else {
                        stringResource(id = R.string.price_free)
                    },
                    modifier = Modifier.padding(start = 3.dp),
                    color = Color.White,
                    style = RLTradingPostTypography.body2
                )
            }
        }
    }
}

// Shop-exclusive tag: untradable icon followed by its label.
internal val shopExclusiveTag: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(start = 4.dp, top = 2.dp, end = 6.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is 17 dp, the same size as the credits icon in the price pill, so the two tags
        // line up when shown side by side.
        Image(
            painter = painterResource(R.drawable.untradable),
            contentDescription = "",
            modifier = Modifier.size(17.dp)
        )
        // The label gets the same 3 dp start gap and body2 style as the price text, so both rows
        // look alike.
        Text(
            text = stringResource(R.string.shop_exclusive),
            modifier = Modifier.padding(start = 3.dp),
            color = Color.White,
            style = RLTradingPostTypography.body2
        )
    }
}
