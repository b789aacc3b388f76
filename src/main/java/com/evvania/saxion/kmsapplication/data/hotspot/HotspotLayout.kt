/*
 * A hotspot's position and size as relative values, stored together with the stage width and
 * height.
 */
package com.evvania.saxion.kmsapplication.data.hotspot

data class HotspotLayout(
        val relativeX: Double,
        val relativeY: Double,
        val relativeWidth: Double,
        val relativeHeight: Double,
        val stageWidth: Double,
        val stageHeight: Double
)
