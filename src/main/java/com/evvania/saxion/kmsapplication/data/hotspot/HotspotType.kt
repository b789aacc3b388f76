/*
 * Names the actions a hotspot click can take, matched against partner data.
 */
package com.evvania.saxion.kmsapplication.data.hotspot

/**
 * What a click on a hotspot does, by the type name in its partnerData; UNKNOWN for any other name.
 */
enum class HotspotType(val typeName: String) {
    JUMP_TO_TIME("jumpToTime"),
    OPEN_URL("openUrl"),
    UNKNOWN("");

    companion object {
        /**
         * Matching is exact: "openUrl" gives OPEN_URL, and "OpenUrl" gives UNKNOWN.
         */
        fun fromName(name: String): HotspotType = values().firstOrNull { it.typeName == name } ?: UNKNOWN
    }
}
