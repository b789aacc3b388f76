/* Stand-in for the Kaltura API client's optional answer of a quiz question (see Client.java). */
package com.kaltura.client.types;

import org.json.JSONObject;

public class OptionalAnswer {

    private final String mKey;
    private final String mText;
    private final boolean mIsCorrect;

    public OptionalAnswer(JSONObject answer) {
        mKey = answer.optString("key");
        mText = answer.optString("text");
        mIsCorrect = answer.optBoolean("isCorrect");
    }

    public String getKey() {
        return mKey;
    }

    public String getText() {
        return mText;
    }

    public boolean getIsCorrect() {
        return mIsCorrect;
    }
}
