/*
 * Locates, saves and previews daily item shop rotations kept in a Firestore collection whose
 * document ids are yyyy-MM-dd date strings, and toggles a messaging topic for shop alerts. The
 * current rotation key and the next refresh moment both come from a daily refresh hour in UTC that
 * moves one hour earlier while New York observes daylight saving time, so the two methods agree on
 * when a new day's shop begins.
 */
package com.dalrotia.rltradingpost.item_shop.firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.dalrotia.rltradingpost.item_shop.models.ShopRotation
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.JvmStatic

private const val ITEM_SHOP_COLLECTION_PATH = "itemShop"

private const val UTC_REFRESH_HOUR = 20

class ItemShopService {

    companion object {
        @JvmStatic
        val instance = ItemShopService()
    }

    /**
     * Builds a reference only; nothing is read until the caller gets or listens on it.
     */
    fun getShopByDate(date: String): DocumentReference {
        return FirebaseFirestore.getInstance().collection(ITEM_SHOP_COLLECTION_PATH).document(date)
    }

    fun buildPreview(date: String): Task<HttpsCallableResult> {
        return FirebaseFunctions.getInstance()
            .getHttpsCallable("itemShop-buildPreview")
            .call(mapOf("date" to date))
    }

    /**
     * The rotation's key becomes the document id, and set replaces any document already stored
     * under it.
     */
    fun saveShop(shopRotation: ShopRotation) {
        FirebaseFirestore.getInstance()
            .collection(ITEM_SHOP_COLLECTION_PATH)
            .document(shopRotation.key)
            .set(shopRotation.toJson())
    }
    
    fun getShopKeyForToday(): String {
        val refreshHour = if (isDaylightSavingsTime()) UTC_REFRESH_HOUR - 1 else UTC_REFRESH_HOUR
        val now = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone("UTC")
            time = Date()
        }
        // Before the refresh hour the previous day's shop is still current: at 18:30 UTC in
        // daylight time (refresh 19) the key is yesterday's date.
        if (now.get(Calendar.HOUR_OF_DAY) < refreshHour) {
            now.add(Calendar.DAY_OF_MONTH, -1)
        }

        val year = now.get(Calendar.YEAR)

        val nowMonth = now.get(Calendar.MONTH) + 1
        val month = if (nowMonth < 10) "0$nowMonth" else nowMonth.toString()

        val nowDay = now.get(Calendar.DAY_OF_MONTH)
        val day = if (nowDay < 10) "0$nowDay" else nowDay.toString()

        return "$year-$month-$day"

    }

    fun getNextRefreshTime(): Date {
        val refreshHour = if (isDaylightSavingsTime()) UTC_REFRESH_HOUR - 1 else UTC_REFRESH_HOUR
        val now = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone("UTC")
            time = Date()
        }
        val currentHour = now.get(Calendar.HOUR_OF_DAY)
        val beforeRefreshTime = currentHour < refreshHour
        // Negative once the refresh hour has passed; for 22:15 UTC with refresh 20 it is -2,
        // landing on 20:00:01 today, and the day added below moves it to tomorrow.
        val hoursUntilRefreshTime = refreshHour - currentHour

        now.apply {
            this.add(Calendar.HOUR, hoursUntilRefreshTime)
            this[Calendar.MINUTE] = 0
            this[Calendar.SECOND] = 1
            this[Calendar.MILLISECOND] = 0
            if (!beforeRefreshTime) {
                this.add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        return now.time
    }

    fun setShopNotificationsEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            Firebase.messaging.subscribeToTopic("item-shop-any")
        } else {
            Firebase.messaging.unsubscribeFromTopic("item-shop-any")
        }
    }

    private fun isDaylightSavingsTime(): Boolean {
        return TimeZone.getTimeZone("America/New_York").inDaylightTime(Date())
    }

}
