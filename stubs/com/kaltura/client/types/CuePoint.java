/* Stand-in for the Kaltura API client's cue point (see Client.java): one of the document's "cuePoints". */
package com.kaltura.client.types;

import org.json.JSONObject;

public class CuePoint {

    private final String mId;
    private final String mEntryId;
    private final int mStartTime;

    public CuePoint(JSONObject cuePoint) {
        mId = cuePoint.optString("id");
        mEntryId = cuePoint.optString("entryId");
        mStartTime = cuePoint.optInt("startTime");
    }

    public String getId() {
        return mId;
    }

    public String getEntryId() {
        return mEntryId;
    }

    /** In milliseconds. */
    public int getStartTime() {
        return mStartTime;
    }
}
