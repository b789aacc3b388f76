/* Stand-in for the KMS SDK's comment (see KMS.java): one of the document's "comments" or their replies. */
package com.evvania.kaltura.kmssdk.Models;

import org.json.*;

import java.util.*;

public class KMSComment {

    private final String mCommentId;
    private final String mEntryId;
    private final String mText;
    private final String mDisplayName;
    private final long mCreatedAt;
    private final boolean mAllowedToDelete;
    private final List<KMSComment> mReplies = new ArrayList<>();

    /** A comment as the server sends it to the user with the given id (null for a guest). */
    public KMSComment(JSONObject comment, String userId) {
        mCommentId = comment.optString("id", null);
        mEntryId = comment.optString("entryId");
        mText = comment.optString("text");
        mDisplayName = comment.optString("displayName");
        mCreatedAt = comment.optLong("createdAt");
        mAllowedToDelete = userId != null && userId.equals(comment.optString("userId"));
        JSONArray replies = comment.optJSONArray("replies");
        for (int i = 0; replies != null && i < replies.length(); i++) {
            mReplies.add(new KMSComment(replies.optJSONObject(i), userId));
        }
    }

    /** A comment not yet posted: it has no id until the server gives it one. */
    public KMSComment(String entryId, String text, String displayName) {
        mCommentId = null;
        mEntryId = entryId;
        mText = text;
        mDisplayName = displayName;
        mCreatedAt = System.currentTimeMillis() / 1000;
        mAllowedToDelete = false;
    }

    public String getCommentId() {
        return mCommentId;
    }

    public String getEntryId() {
        return mEntryId;
    }

    public String getText() {
        return mText;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public boolean isAllowedToDelete() {
        return mAllowedToDelete;
    }

    public List<KMSComment> getReplies() {
        return mReplies;
    }
}
