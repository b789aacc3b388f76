/* Stand-in for the KMS SDK's instance config (see KMS.java): the document's "config". */
package com.evvania.kaltura.kmssdk.Models;

import org.json.JSONObject;

public class KMSConfig {

    private final boolean mHidePublisherName;

    public KMSConfig(JSONObject config) {
        mHidePublisherName = config.optBoolean("hidePublisherName");
    }

    public boolean isHidePublisherName() {
        return mHidePublisherName;
    }
}
