/* Stand-in for the KMS SDK's entry (see KMS.java): one of the document's "entries". */
package com.evvania.kaltura.kmssdk.Models;

import org.json.JSONObject;

import java.io.Serializable;

public class KMSEntry implements Serializable {

    private final String mId;
    private final String mName;
    private final String mDisplayName;
    private final int mDuration;
    private final String mMediaType;
    private final boolean mIs360;
    private final boolean mCommentsClosed;
    private final String mDataUrl;
    private final String mThumbnailUrl;
    private boolean mDownloading;
    private int mDownloadProgress;

    public KMSEntry(JSONObject entry) {
        mId = entry.optString("id");
        mName = entry.optString("name");
        mDisplayName = entry.optString("displayName");
        mDuration = entry.optInt("duration");
        mMediaType = entry.optString("mediaType", "video");
        mIs360 = entry.optBoolean("is360");
        mCommentsClosed = entry.optBoolean("commentsClosed");
        mDataUrl = entry.optString("dataUrl");
        mThumbnailUrl = entry.optString("thumbnailUrl");
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /** In seconds. */
    public int getDuration() {
        return mDuration;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public boolean is360() {
        return mIs360;
    }

    public boolean isCommentsClosed() {
        return mCommentsClosed;
    }

    public String getDataUrl() {
        return mDataUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    public void setDownloading(boolean downloading) {
        mDownloading = downloading;
    }

    public int getDownloadProgress() {
        return mDownloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        mDownloadProgress = downloadProgress;
    }
}
