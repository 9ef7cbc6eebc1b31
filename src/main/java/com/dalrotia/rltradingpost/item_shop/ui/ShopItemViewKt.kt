package com.dalrotia.rltradingpost.item_shop.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalrotia.rltradingpost.R
import com.dalrotia.rltradingpost.theme.RLTradingPostTypography

// Shop-exclusive tag: untradable icon followed by its label.
internal val lambda1: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(start = 4.dp, top = 2.dp, end = 6.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fixed at 17dp, so its size does not follow the font scale; the Row centres it vertically
        // against the label.
        Image(
            painter = painterResource(R.drawable.untradable),
            contentDescription = "",
            modifier = Modifier.size(17.dp)
        )
        // The 3dp start padding is the only gap between icon and label, since the Row adds padding
        // only around the pair.
        Text(
            text = stringResource(R.string.shop_exclusive),
            modifier = Modifier.padding(start = 3.dp),
            color = Color.White,
            style = RLTradingPostTypography.body2
        )
    }
}
