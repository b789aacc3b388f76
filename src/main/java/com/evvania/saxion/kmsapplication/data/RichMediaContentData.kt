package com.evvania.saxion.kmsapplication.data

/**
 * The slides and chapters of an entry, in time order, and the entries that are its other sources.
 */
data class RichMediaContentData(
        val thumbCuePoints: List<ThumbExpandedCuePointData>,
        val sources: List<RichMediaSourceData>
)
