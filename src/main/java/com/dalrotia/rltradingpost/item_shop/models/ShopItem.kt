/*
 * Holds one shop item and converts it to and from the map form stored in Firestore, where the
 * secondary constructor reads a raw map and toJson writes the same keys back, using "tradable" for
 * isTradable and Timestamp values for the two dates.
 */
package com.dalrotia.rltradingpost.item_shop.models

import com.google.firebase.Timestamp
import java.io.Serializable
import java.util.Date

data class ShopItem(
    var name: String = "",
    var category: String = "",
    var color: String = "",
    var certification: String = "",
    var rarity: String = "",
    var price: Int = 1,
    var isTradable: Boolean = true,

    var startDate: Date = Date(),
    var endDate: Date = Date(),

    var rlId: Int = 0,
    var imageUrl: String? = null
) : Serializable {

    /**
     * Each value is cast with as?, so a missing or mistyped field takes a fallback instead of
     * throwing; color and certification fall back to "None" rather than empty.
     */
    constructor(snapshot: HashMap<*, *>) : this() {
        name = snapshot["name"] as? String ?: ""
        category = snapshot["category"] as? String ?: ""
        color = snapshot["color"] as? String ?: "None"
        certification = snapshot["certification"] as? String ?: "None"
        rarity = snapshot["rarity"] as? String ?: ""

        // Firestore whole numbers arrive as Long and are narrowed to Int.
        price = (snapshot["price"] as? Long ?: 1L).toInt()
        isTradable = snapshot["tradable"] as? Boolean ?: true

        startDate = (snapshot["startTimestamp"] as? Timestamp ?: Timestamp.now()).toDate()
        endDate = (snapshot["endTimestamp"] as? Timestamp ?: Timestamp.now()).toDate()

        rlId = (snapshot["rlId"] as? Long ?: 0L).toInt()
        imageUrl = snapshot["imageUrl"] as? String
    }

    fun toJson(): Map<String, Any> {
        val json: MutableMap<String, Any> = mutableMapOf(
            "name" to this.name,
            "category" to this.category,
            "color" to this.color,
            "certification" to this.certification,
            "rarity" to this.rarity,
            "price" to this.price,
            "tradable" to this.isTradable,

            "startTimestamp" to Timestamp(this.startDate),
            "endTimestamp" to Timestamp(this.endDate)
        )

        // An rlId of 0 is treated as unset and left out, so it reads back as 0 either way.
        if (this.rlId != 0) {
            json["rlId"] = this.rlId
        }

        if (this.imageUrl?.isNotBlank() == true) {
            json["imageUrl"] = this.imageUrl!!
        }

        return json
    }

}
