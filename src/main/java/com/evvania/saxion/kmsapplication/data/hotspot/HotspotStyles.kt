package com.evvania.saxion.kmsapplication.data.hotspot

/**
 * CSS-like values as partnerData gives them; each may be null.
 */
data class HotspotStyles(
        val backgroundColor: String?,
        val color: String?,
        val fontSize: String?,
        val borderRadius: String?
)
