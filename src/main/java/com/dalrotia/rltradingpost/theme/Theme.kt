package com.dalrotia.rltradingpost.theme

import androidx.compose.material.darkColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Dark palette of the Compose screens, built on the app's colorPrimary, colorPrimaryDark and
// colorAccent.
val RLTradingPostPalette = darkColors(
    primary = Color(0xFF1E3A5F),
    primaryVariant = Color(0xFF12243B),
    secondary = Color(0xFFF5A623),
    surface = Color(0xFF121212),
    onSurface = Color.White
)

// Text styles of the Compose screens; button2 is the small bold label of the promo button.
object RLTradingPostTypography {
    val h1 = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
    val h3 = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
    val body1 = TextStyle(fontSize = 15.sp)
    val body2 = TextStyle(fontSize = 13.sp)
    val button2 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
}
