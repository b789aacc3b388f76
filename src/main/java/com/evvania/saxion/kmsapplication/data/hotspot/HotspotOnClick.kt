/*
 * What a hotspot click does: its type, an optional URL, and a jump time.
 */
package com.evvania.saxion.kmsapplication.data.hotspot

data class HotspotOnClick(
        val type: HotspotType,
        val url: String?,
        val jumpToTime: Int
)
