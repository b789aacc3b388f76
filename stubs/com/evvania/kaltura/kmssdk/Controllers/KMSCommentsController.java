/* Stand-in for the KMS SDK's comments (see KMS.java), computed from the document's "comments". */
package com.evvania.kaltura.kmssdk.Controllers;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSComment;
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSCommentsList;

import org.json.*;

import java.util.*;

public class KMSCommentsController {

    private final KMS mKms;
    private final ArrayList<JSONObject> mComments = new ArrayList<>();

    public KMSCommentsController(KMS kms) {
        mKms = kms;
    }

    public interface OnDeleteCommentsListener {
        void onDeleteCommentsCompleted(String commentId);

        void onDeleteCommentsFailed();
    }

    public void setComments(JSONArray comments) {
        mComments.clear();
        for (int i = 0; comments != null && i < comments.length(); i++) {
            mComments.add(comments.optJSONObject(i));
        }
    }

    /** Page pageIndex (from 1) of the entry's comments. */
    public void getComments(String entryId, int pageIndex, int pageSize, KMS.OnResultListener<KMSCommentsList> listener) {
        ArrayList<KMSComment> page = new ArrayList<>();
        int total = 0;
        for (JSONObject comment : mComments) {
            if (entryId.equals(comment.optString("entryId"))) {
                if (total >= (pageIndex - 1) * pageSize && total < pageIndex * pageSize) {
                    page.add(new KMSComment(comment, mKms.getUserAccess().getUserId()));
                }
                total++;
            }
        }
        mKms.answer(listener, new KMSCommentsList(page, total));
    }

    /** Posts as the signed-in user: a comment of the entry when parentId is null, else a reply to that comment. */
    public void addComment(String entryId, String parentId, String text, KMS.OnResultListener<KMSComment> listener) {
        String userId = mKms.getUserAccess().getUserId();
        JSONObject parent = null;
        for (JSONObject candidate : mComments) {
            if (candidate.optString("id").equals(parentId)) {
                parent = candidate;
            }
        }
        JSONObject comment = new JSONObject();
        try {
            comment.put("id", UUID.randomUUID().toString()).put("entryId", entryId).put("userId", userId)
                    .put("displayName", mKms.getUserAccess().getDisplayName()).put("text", text)
                    .put("createdAt", System.currentTimeMillis() / 1000);
            if (parentId == null) {
                mComments.add(0, comment);
            } else if (parent != null) {
                if (!parent.has("replies")) {
                    parent.put("replies", new JSONArray());
                }
                parent.getJSONArray("replies").put(comment);
            } else {
                comment = null;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mKms.answer(listener, comment == null ? null : new KMSComment(comment, userId));
    }

    public void deleteComment(final String commentId, final OnDeleteCommentsListener listener) {
        boolean deleted = false;
        for (int i = 0; i < mComments.size() && !deleted; i++) {
            JSONArray replies = mComments.get(i).optJSONArray("replies");
            if (mComments.get(i).optString("id").equals(commentId)) {
                deleted = mComments.remove(i) != null;
            }
            for (int j = 0; replies != null && j < replies.length() && !deleted; j++) {
                if (replies.optJSONObject(j).optString("id").equals(commentId)) {
                    deleted = replies.remove(j) != null;
                }
            }
        }
        final boolean done = deleted;
        mKms.post(() -> {
            if (done) {
                listener.onDeleteCommentsCompleted(commentId);
            } else {
                listener.onDeleteCommentsFailed();
            }
        });
    }
}
