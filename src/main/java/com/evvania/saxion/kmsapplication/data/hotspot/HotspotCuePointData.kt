/*
 * One hotspot cue point: its entry, start and end times, text, and optional partner data.
 */
package com.evvania.saxion.kmsapplication.data.hotspot

data class HotspotCuePointData(
        val id: String,
        val entryId: String,
        val startTime: Int,
        val endTime: Int,
        val text: String,
        val partnerData: HotspotPartnerData?
)
