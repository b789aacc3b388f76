/* Stand-in for the KMS SDK's user access (see KMS.java): the document's "user", or a guest for null. */
package com.evvania.kaltura.kmssdk.Models;

import org.json.JSONObject;

public class KMSUserAccess {

    private final String mUserId;
    private final String mDisplayName;
    private final boolean mAllowedToPostComments;

    public KMSUserAccess(JSONObject user) {
        mUserId = user == null ? null : user.optString("id", null);
        mDisplayName = user == null ? null : user.optString("name");
        mAllowedToPostComments = user != null && user.optBoolean("allowedToPostComments");
    }

    public boolean isUserLoggedIn() {
        return mUserId != null;
    }

    public boolean isUserAllowedToPostComments() {
        return mAllowedToPostComments;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
