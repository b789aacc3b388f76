/*
 * Partner data for a hotspot: schema version, creation string, and an optional URL, click action,
 * layout and styles.
 */
package com.evvania.saxion.kmsapplication.data.hotspot

data class HotspotPartnerData(
        val schemaVersion: String,
        val url: String?,
        val onClick: HotspotOnClick?,
        val createdAt: String,
        val layout: HotspotLayout?,
        val styles: HotspotStyles?
)
