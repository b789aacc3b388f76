/* Stand-in for the Kaltura API client's thumb cue point (see Client.java): a slide or a chapter. */
package com.kaltura.client.types;

import org.json.JSONObject;

public class ThumbCuePoint extends CuePoint {

    private final String mSubType;
    private final String mAssetId;

    public ThumbCuePoint(JSONObject cuePoint) {
        super(cuePoint);
        mSubType = cuePoint.optString("subType", "slide");
        mAssetId = cuePoint.optString("assetId");
    }

    public String getSubType() {
        return mSubType;
    }

    public String getAssetId() {
        return mAssetId;
    }
}
