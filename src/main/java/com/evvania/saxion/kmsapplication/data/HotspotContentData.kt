package com.evvania.saxion.kmsapplication.data

import com.evvania.saxion.kmsapplication.data.hotspot.HotspotCuePointData

/**
 * The hotspots of an entry.
 */
data class HotspotContentData(
        val hotspots: List<HotspotCuePointData>
)
