/*
 * Wraps an entry's hotspot cue points as one value for the completion.
 */
package com.evvania.saxion.kmsapplication.data

import com.evvania.saxion.kmsapplication.data.hotspot.HotspotCuePointData

data class HotspotContentData(
        val hotspots: List<HotspotCuePointData>
)
