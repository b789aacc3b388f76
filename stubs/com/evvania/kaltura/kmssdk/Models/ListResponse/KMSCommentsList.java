/* Stand-in for the KMS SDK's page of comments (see KMS.java). */
package com.evvania.kaltura.kmssdk.Models.ListResponse;

import com.evvania.kaltura.kmssdk.Models.KMSComment;

import java.util.ArrayList;

public class KMSCommentsList {

    private final ArrayList<KMSComment> mObjects;
    private final int mTotalCount;

    public KMSCommentsList(ArrayList<KMSComment> objects, int totalCount) {
        mObjects = objects;
        mTotalCount = totalCount;
    }

    /** All comments of the entry, not only this page. */
    public int getTotalCount() {
        return mTotalCount;
    }

    public ArrayList<KMSComment> getObjects() {
        return mObjects;
    }

    public int size() {
        return mObjects.size();
    }
}
