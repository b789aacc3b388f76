/* Stand-in for the KMS SDK's sign-in (see KMS.java): a plain stand-in that signs in as the document's user. */
package com.evvania.kaltura.kmssdk.Controllers;

import android.app.Activity;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSUserAccess;

public class KMSUserAccessController {

    private final KMS mKms;

    public KMSUserAccessController(KMS kms) {
        mKms = kms;
    }

    public interface OnUserLoginListener {
        void onUserLoginCompleted(KMSUserAccess kmsUserAccess);

        void onUserLoginFailed();

        void onUserLoginCanceled();
    }

    public void login(Activity activity, final OnUserLoginListener listener) {
        final KMSUserAccess user = mKms.getDocumentUser();
        mKms.post(() -> {
            if (user == null) {
                listener.onUserLoginFailed();
            } else {
                listener.onUserLoginCompleted(user);
            }
        });
    }
}
