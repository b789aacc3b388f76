/*
 * Gathers three things about one entry in a single background run. Thumb cue points become
 * numbered slide and chapter items with image URLs, child entries become alternate sources, and
 * annotation cue points become hotspots with their parsed partner data. The three lists are
 * fetched one after another on the worker thread. onPostExecute then unpacks the pair into the
 * completion on the main thread.
 */
package com.evvania.saxion.kmsapplication.tasks

import android.os.AsyncTask
import com.evvania.saxion.kmsapplication.data.HotspotContentData
import com.evvania.saxion.kmsapplication.data.RichMediaContentData
import com.evvania.saxion.kmsapplication.data.RichMediaSourceData
import com.evvania.saxion.kmsapplication.data.ThumbExpandedCuePointData
import com.evvania.saxion.kmsapplication.data.hotspot.*
import com.kaltura.client.Client
import com.kaltura.client.types.Annotation
import com.kaltura.client.types.ThumbCuePoint
import org.json.JSONException
import org.json.JSONObject

/**
 * Lists an entry's slides and chapters, its child entries and its hotspots off the main thread, and
 * hands them to the completion on the main thread.
 */
class FetchCuePointsAndMultiSourcesTask(
        private val client: Client,
        private val entryId: String,
        private val isLiveEntry: Boolean,
        private val thumbnailUrl: String,
        private val completion: (RichMediaContentData, HotspotContentData) -> Unit
) : AsyncTask<Void, Void, Pair<RichMediaContentData, HotspotContentData>>() {

    /**
     * numbers is local to each run, so every kind starts counting at 1 again.
     */
    override fun doInBackground(vararg params: Void?): Pair<RichMediaContentData, HotspotContentData> {
        // Numbered per kind in time order, e.g. "Slide 1", "Chapter 1", "Slide 2".
        val numbers = HashMap<String, Int>()
        // Cue points are sorted by start time before numbering, so the numbers follow play order.
        // Results that are not ThumbCuePoint are dropped.
        val thumbs = client.listCuePoints(entryId, "thumb").filterIsInstance<ThumbCuePoint>().sortedBy { it.startTime }.map {
            // The counter is per subType. For example, a second cue point of subType slide gets 2
            // and the title "Slide 2".
            val number = (numbers[it.subType] ?: 0) + 1
            numbers[it.subType] = number
            ThumbExpandedCuePointData(it, imageUrl(it), "${it.subType.replaceFirstChar(Char::titlecase)} $number")
        }
        // Each child entry keeps only its id and thumbnail URL.
        val sources = client.listChildEntries(entryId).map { RichMediaSourceData(it.id, it.thumbnailUrl) }
        // Only Annotation results are kept. Each keeps its id, entry id, time range and text
        // beside the parsed partner data.
        val hotspots = client.listCuePoints(entryId, "annotation").filterIsInstance<Annotation>().map {
            HotspotCuePointData(it.id, it.entryId, it.startTime, it.endTime, it.text, parsePartnerData(it.partnerData))
        }
        return Pair(RichMediaContentData(thumbs, sources), HotspotContentData(hotspots))
    }

    override fun onPostExecute(result: Pair<RichMediaContentData, HotspotContentData>) {
        completion(result.first, result.second)
    }

    // A live entry has no recorded frame at the cue point's time, so its own image asset is shown.
    private fun imageUrl(cuePoint: ThumbCuePoint): String =
            if (isLiveEntry) "$thumbnailUrl/thumbAssetId/${cuePoint.assetId}"
            else "$thumbnailUrl/vid_sec/${cuePoint.startTime / 1000}"

    // Parts absent from the JSON stay null; JSON that cannot be read gives no partner data.
    private fun parsePartnerData(json: String?): HotspotPartnerData? {
        // Null or empty partner data gives no partner data, without any attempt to parse it.
        if (json.isNullOrEmpty()) return null
        return try {
            val o = JSONObject(json)
            HotspotPartnerData(
                    o.optString("schemaVersion"),
                    o.optString("url", null),
                    o.optJSONObject("onClick")?.let {
                        // A missing jumpToTime becomes 0 through optInt, and an unrecognized type
                        // name becomes UNKNOWN.
                        HotspotOnClick(HotspotType.fromName(it.optString("type")), it.optString("url", null), it.optInt("jumpToTime"))
                    },
                    o.optString("createdAt"),
                    o.optJSONObject("layout")?.let {
                        // Layout numbers that are absent come back as NaN from optDouble.
                        HotspotLayout(it.optDouble("relativeX"), it.optDouble("relativeY"), it.optDouble("relativeWidth"),
                                it.optDouble("relativeHeight"), it.optDouble("stageWidth"), it.optDouble("stageHeight"))
                    },
                    o.optJSONObject("styles")?.let {
                        HotspotStyles(it.optString("backgroundColor", null), it.optString("color", null),
                                it.optString("fontSize", null), it.optString("borderRadius", null))
                    })
        } catch (e: JSONException) {
            // Malformed JSON drops only the partner data, and the hotspot itself is still built.
            null
        }
    }
}
