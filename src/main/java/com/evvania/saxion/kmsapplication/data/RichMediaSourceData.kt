/*
 * Immutable pairing of a source id with its thumbnail URL.
 */
package com.evvania.saxion.kmsapplication.data

data class RichMediaSourceData(
        val sourceId: String,
        val thumbnailURL: String
)
