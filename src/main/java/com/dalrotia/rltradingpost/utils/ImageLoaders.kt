package com.dalrotia.rltradingpost.utils

import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.dalrotia.rltradingpost.classes.RocketLeagueItemImageService
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Loads the image at url with Picasso on a background thread. The state holds null until the load
 * ends, then the image, or the errorResourceId drawable when the load fails.
 */
@Composable
fun loadNetworkImage(url: String, cacheImage: Boolean, errorResourceId: Int): State<Bitmap?> {
    val context = LocalContext.current
    return produceState<Bitmap?>(null, url, cacheImage, errorResourceId) {
        value = withContext(Dispatchers.IO) {
            try {
                val request = Picasso.get().load(url)
                if (!cacheImage) {
                    request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                }
                request.get()
            } catch (e: Exception) {
                ContextCompat.getDrawable(context, errorResourceId)?.toBitmap()
            }
        }
    }
}

/**
 * Loads the item's image from the downloaded image pack (the path RocketLeagueItemImageService
 * gives for the RL id and paint) on a background thread. The state stays null when the item or its
 * file is missing, or before the item catalogue exists.
 */
@Composable
fun loadRocketLeagueItemImage(itemId: Int, paintId: String): State<Bitmap?> {
    val context = LocalContext.current.applicationContext
    return produceState<Bitmap?>(null, itemId, paintId) {
        value = withContext(Dispatchers.IO) {
            try {
                val path = RocketLeagueItemImageService.getRocketLeagueItemImagePath(context, itemId, paintId)
                if (path.isNotEmpty() && File(path).exists()) BitmapFactory.decodeFile(path) else null
            } catch (e: SQLiteException) {
                // No item catalogue yet
                null
            }
        }
    }
}
