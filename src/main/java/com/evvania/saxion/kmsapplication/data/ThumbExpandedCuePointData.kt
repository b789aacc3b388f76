/*
 * Holds a ThumbCuePoint, its image URL, and a number string that stays null until set after
 * construction.
 */
package com.evvania.saxion.kmsapplication.data

import com.kaltura.client.types.ThumbCuePoint

data class ThumbExpandedCuePointData(
    val thumbCuePoint: ThumbCuePoint,
    val cuePointImageUrl: String,
    var cuepointTypeRelatedNumberString: String? = null
)
