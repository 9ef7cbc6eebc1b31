/*
 * Maps names from shop data to display resources: paint finishes to background and text colours,
 * categories to drawable images, and rarities to background colours. Matching is exact and
 * case-sensitive, and each function returns a default for any unknown name.
 */
package com.dalrotia.rltradingpost.item_shop.ui

import androidx.compose.ui.graphics.Color
import com.dalrotia.rltradingpost.R
import com.dalrotia.rltradingpost.theme.RLTradingPostPalette as rLTradingPostPalette

// get the background colour of the paint finish
fun getPaintBackgroundColor(paint: String): Color {
    // Unrecognised names give opaque black 0xFF000000, slightly darker than the 0xFF121212 used
    // for "Black".
    return when (paint) {
        "Crimson" -> Color(0xFFD60000)
        "Pink" -> Color(0xFFFF4082)
        "Saffron" -> Color(0xFFFFEB3B)
        "Orange" -> Color(0xFFF5B500)
        "Gold" -> Color(0xFF9BA25F)
        "Lime" -> Color(0xFF80FF00)
        "Forest Green" -> Color(0xFF4DB04F)
        "Sky Blue" -> Color(0xFF1AA8F5)
        "Black" -> Color(0xFF121212)
        "Purple" -> Color(0xFF9C26B0)
        "Cobalt" -> Color(0xFF4052B5)
        "Burnt Sienna" -> Color(0xFF4D1200)
        "Titanium White" -> Color(0xFFFFFFFF)
        "Grey" -> Color(0xFF787878)
        else -> Color(0xFF000000)
    }
}

// get the text colour shown on the paint finish
fun getPaintTextColor(paint: String): Color {
    // Black text is used on the lighter finishes listed here; every other name, unknown ones
    // included, gets white, which reads on the black fallback background.
    return when (paint) {
        "Saffron", "Orange", "Lime", "Titanium White" -> Color.Black
        else -> Color.White
    }
}

// get an image representative of each category
fun getCategoryImageResource(category: String): Int {
    // Unknown categories show the app logo drawable instead.
    return when (category) {
        "Avatar Border" -> R.drawable.category_avatar_border
        "Body" -> R.drawable.category_body
        "Decal" -> R.drawable.category_decal
        "Antenna" -> R.drawable.category_antenna
        "Engine Audio" -> R.drawable.category_engine_audio
        "Goal Explosion" -> R.drawable.category_goal_explosion
        "Paint Finish" -> R.drawable.category_paint_finish
        "Player Anthem" -> R.drawable.category_player_anthem
        "Player Banner" -> R.drawable.category_player_banner
        "Rocket Boost" -> R.drawable.category_rocket_boost
        "Topper" -> R.drawable.category_topper
        "Trail" -> R.drawable.category_trail
        "Wheels" -> R.drawable.category_wheels
        else -> R.drawable.logo
    }
}

/**
 * Colours are ARGB: "Common" uses alpha 0x4F (79 of 255), a translucent white, and unknown
 * rarities take the palette's primaryVariant.
 */
fun getRarityBackgroundColor(rarity: String): Color {
    return when (rarity) {
        "Import" -> Color(0xFFE35A52)
        "Exotic" -> Color(0xFFECDB6C)
        "Black Market" -> Color(0xFFFF00FF)
        "Limited" -> Color(0xFFF77939)
        "Premium" -> Color(0xFF6BF1AE)
        "Very Rare" -> Color(0xFF9E7CFC)
        "Rare" -> Color(0xFF7497EB)
        "Uncommon" -> Color(0xFF7DD9FD)
        "Common" -> Color(0x4FFFFFFF)
        else -> rLTradingPostPalette.primaryVariant
    }
}
