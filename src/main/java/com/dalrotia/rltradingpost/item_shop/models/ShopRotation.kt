/*
 * Converts a shop rotation between a Firestore document and Kotlin fields: daily and featured item
 * lists, each with start and end dates, plus an approval flag and a message. The snapshot
 * constructor reads each field leniently, falling back to a default when it is missing or has the
 * wrong type. toJson builds the map to write back, turning Dates into Timestamps and items into
 * ShopItem.toJson maps. The key comes from the document id and is not written by toJson.
 */
package com.dalrotia.rltradingpost.item_shop.models

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import java.io.Serializable
import java.util.Date

data class ShopRotation(
        var key: String = "",
        var dailyItems: List<ShopItem> = emptyList(),
        var dailyStartDate: Date = Date(),
        var dailyEndDate: Date = Date(),
        var featuredItems: List<ShopItem> = emptyList(),
        var featuredStartDate: Date = Date(),
        var featuredEndDate: Date = Date(),
        var isAwaitingApproval: Boolean = false,
        var message: String = ""
) : Serializable {

    constructor(snapshot: DocumentSnapshot): this() {

        // Document without data: keep the defaults and mark it as awaiting approval
        if (snapshot.data == null) {
            isAwaitingApproval = true
            return
        }

        key = snapshot.id

        // Because of type erasure, filterIsInstance only checks that each element is a HashMap at
        // runtime, not the key and value types. Elements that are not maps are dropped.
        dailyItems = (snapshot["dailyItems"] as? List<*> ?: emptyList<Any>())
                .filterIsInstance<HashMap<String, HashMap<String, Any?>>>()
                .map { ShopItem(it) }
                .toList()

        featuredItems = (snapshot["featuredItems"] as? List<*> ?: emptyList<Any>())
                .filterIsInstance<HashMap<String, HashMap<String, Any?>>>()
                .map { ShopItem(it) }
                .toList()

        // A missing timestamp falls back to the time of reading, so both dates of a period can end
        // up near the current moment.
        dailyStartDate = (snapshot["dailyStartTimestamp"] as? Timestamp ?: Timestamp.now()).toDate()
        dailyEndDate = (snapshot["dailyEndTimestamp"] as? Timestamp ?: Timestamp.now()).toDate()
        featuredStartDate = (snapshot["featuredStartTimestamp"] as? Timestamp ?: Timestamp.now()).toDate()
        featuredEndDate = (snapshot["featuredEndTimestamp"] as? Timestamp ?: Timestamp.now()).toDate()
        isAwaitingApproval = (snapshot["isAwaitingApproval"] as? Boolean ?: false)
        message = (snapshot["message"] as? String ?: "")
    }

    fun toJson(): Map<String, Any> {
        val dailyItemsJsonList = dailyItems.map { it.toJson() }
        val featuredItemsJsonList = featuredItems.map { it.toJson() }

        val json = mutableMapOf<String, Any>(
                "dailyStartTimestamp" to Timestamp(dailyStartDate),
                "dailyEndTimestamp" to Timestamp(dailyEndDate),
                "dailyItems" to dailyItemsJsonList,
                "featuredStartTimestamp" to Timestamp(featuredStartDate),
                "featuredEndTimestamp" to Timestamp(featuredEndDate),
                "featuredItems" to featuredItemsJsonList
        )

        // The flag is written only when true. The constructor reads its absence as false, so the
        // value survives a round trip.
        if (isAwaitingApproval) {
            json["isAwaitingApproval"] = true
        }

        // A blank message is left out and a kept one is trimmed, so "  hi " is written as "hi".
        // When read back, a missing message becomes "".
        if (message.isNotBlank()) {
            json["message"] = message.trim()
        }

        return json
    }
}
