/* Stand-in for the Kaltura API client's media entry (see Client.java): one of the document's "entries". */
package com.kaltura.client.types;

import org.json.JSONObject;

public class MediaEntry {

    private final String mId;
    private final String mThumbnailUrl;

    public MediaEntry(JSONObject entry) {
        mId = entry.optString("id");
        mThumbnailUrl = entry.optString("thumbnailUrl");
    }

    public String getId() {
        return mId;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }
}
