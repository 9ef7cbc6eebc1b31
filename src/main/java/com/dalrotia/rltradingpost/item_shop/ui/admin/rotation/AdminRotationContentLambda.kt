/*
 * Builds the admin rotation editor as one scrolling list: fixed setup rows, a pinned header plus
 * one row per featured item, the same for daily items, and a save row at the end.
 */
package com.dalrotia.rltradingpost.item_shop.ui.admin.rotation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrotia.rltradingpost.item_shop.models.ShopRotation

@Composable
private fun AdminRotationContentLambda(
    viewModel: RotationBuilderViewModel,
    shopState: State<ShopRotation>,
    onSave: () -> Unit,
){
    // Delegating to the state makes the list recompose whenever the rotation changes.
    val shop by shopState
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(start = 12.dp, end = 12.dp)
    ) {

        item{RotationTitleRow(viewModel,shop)}
        item{RotationSettingsRow(shop)}
        item{RotationSpacerRow(shop)}
        item{RotationSectionHeaderRow(shop)}
        item{RotationAddItemRow(shop)}
        stickyHeader { FeaturedItemsHeader(shop) }
        // Each row gets its index so the view model can act on that position; with no items, only
        // the header shows.
        for (i in shop.featuredItems.indices) {
            val featured = shop.featuredItems[i]
            item{FeaturedItemRow(featured,i,viewModel,shop)}
        }
        stickyHeader { DailyItemsHeader(shop) }
        for (i in shop.dailyItems.indices) {
            val daily = shop.dailyItems[i]
            item{DailyItemRow(daily,i,viewModel,shop)}
        }
        item{ SaveButtonRow(viewModel = viewModel, onSave = onSave, shop= shop) }

    }
}
