/* Stand-in for the Kaltura API client's quiz answer of the user (see Client.java). */
package com.kaltura.client.types;

import org.json.JSONObject;

public class AnswerCuePoint extends CuePoint {

    private final String mParentId;
    private final String mAnswerKey;

    public AnswerCuePoint(JSONObject cuePoint) {
        super(cuePoint);
        mParentId = cuePoint.optString("parentId");
        mAnswerKey = cuePoint.optString("answerKey", null);
    }

    public String getParentId() {
        return mParentId;
    }

    public String getAnswerKey() {
        return mAnswerKey;
    }
}
