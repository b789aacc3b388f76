/*
 * Gets the client from KMS and sets ks on it, then fetches cue points and sources for one entry in
 * the background and hands the results back with entryId.
 */
package com.evvania.saxion.kmsapplication.data

import android.content.Context
import android.os.AsyncTask
import com.kaltura.client.Client
import com.evvania.kaltura.kmssdk.KMS
import com.evvania.saxion.kmsapplication.tasks.FetchCuePointsAndMultiSourcesTask

class RichMediaDatasource constructor(context: Context, private val entryId: String, private val isLiveEntry: Boolean, private val thumbnailUrl: String, ks:String) {
    private val mClient: Client

    init {
        val kms = KMS.getInstance(context)
        mClient = kms.client
        mClient.ks = ks
    }

    /**
     * Runs on AsyncTask's thread pool, and completion gets the task's two results with entryId
     * placed between them. If the task throws while being built or started, the exception is
     * swallowed and completion never runs.
     */
    fun getRichMediaContent(completion: (RichMediaContentData, String, HotspotContentData) -> Unit) {
        try {
            FetchCuePointsAndMultiSourcesTask(mClient, entryId, isLiveEntry, thumbnailUrl) { thumbContent, hotspotContentData ->
                completion(thumbContent, entryId, hotspotContentData)
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } catch (e: Exception) {
        }
    }


}
