/* Stand-in for the Kaltura API client's annotation cue point (see Client.java), which carries a hotspot. */
package com.kaltura.client.types;

import org.json.JSONObject;

public class Annotation extends CuePoint {

    private final int mEndTime;
    private final String mText;
    private final String mPartnerData;

    public Annotation(JSONObject cuePoint) {
        super(cuePoint);
        mEndTime = cuePoint.optInt("endTime");
        mText = cuePoint.optString("text");
        mPartnerData = cuePoint.optString("partnerData", null);
    }

    public int getEndTime() {
        return mEndTime;
    }

    public String getText() {
        return mText;
    }

    public String getPartnerData() {
        return mPartnerData;
    }
}
