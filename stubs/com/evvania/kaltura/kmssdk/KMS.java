/*
 * Stand-in for the KMS SDK, the maker's own, which no registry serves: only the members the app calls.
 * Its server runs in this process on the instance document (see the README); changes stay in memory.
 */
package com.evvania.kaltura.kmssdk;

import android.content.Context;
import android.os.*;

import com.evvania.kaltura.kmssdk.Controllers.*;
import com.evvania.kaltura.kmssdk.Models.*;
import com.kaltura.client.Client;

import org.json.*;

import java.io.InputStream;
import java.net.URL;
import java.util.*;

public class KMS {

    private static final long SERVER_LATENCY_MS = 200;
    private static KMS sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final KMSCommentsController mCommentsController = new KMSCommentsController(this);
    private final KMSUserAccessController mUserAccessController = new KMSUserAccessController(this);
    private final ArrayList<KMSEntry> mEntries = new ArrayList<>();
    private KMSUserAccess mUserAccess = new KMSUserAccess(null);
    private KMSUserAccess mDocumentUser;
    private KMSConfig mConfig;
    private Client mClient;
    private String mInstanceUrl;

    public interface OnResultListener<T> {
        void onCompleted(T result);

        void onFailed();
    }

    public static synchronized KMS getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KMS();
        }
        return sInstance;
    }

    /** Relative media and thumbnail URLs are resolved against the document's URL; a guest starts. */
    public void loadInstance(final String url, final OnResultListener<KMSConfig> listener) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                JSONObject document = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                JSONArray entries = document.getJSONArray("entries");
                ArrayList<KMSEntry> parsed = new ArrayList<>();
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    entry.put("dataUrl", new URL(new URL(url), entry.optString("dataUrl")).toString());
                    entry.put("thumbnailUrl", new URL(new URL(url), entry.optString("thumbnailUrl")).toString());
                    parsed.add(new KMSEntry(entry));
                }
                KMSConfig config = new KMSConfig(document.getJSONObject("config"));
                KMSUserAccess user = new KMSUserAccess(document.getJSONObject("user"));
                mHandler.post(() -> {
                    mInstanceUrl = url;
                    mEntries.clear();
                    mEntries.addAll(parsed);
                    mConfig = config;
                    mDocumentUser = user;
                    mUserAccess = new KMSUserAccess(null);
                    mClient = new Client(document);
                    mCommentsController.setComments(document.optJSONArray("comments"));
                    listener.onCompleted(config);
                });
            } catch (Exception e) {
                mHandler.post(listener::onFailed);
            }
        }).start();
    }

    public void searchEntries(String term, OnResultListener<ArrayList<KMSEntry>> listener) {
        ArrayList<KMSEntry> found = new ArrayList<>();
        for (KMSEntry entry : mEntries) {
            if (entry.getName().toLowerCase().contains(term.toLowerCase())) {
                found.add(entry);
            }
        }
        answer(listener, found);
    }

    public void getQuizData(String entryId, OnResultListener<KMSQuizData> listener) {
        answer(listener, mClient == null ? null
                : new KMSQuizData(mClient.listCuePoints(entryId, "question"), mClient.listCuePoints(entryId, "answer")));
    }

    /** A null result is a failed request. */
    public <T> void answer(final OnResultListener<T> listener, final T result) {
        post(() -> {
            if (result == null) {
                listener.onFailed();
            } else {
                listener.onCompleted(result);
            }
        });
    }

    public void post(Runnable answer) {
        mHandler.postDelayed(answer, SERVER_LATENCY_MS);
    }

    public String getInstanceUrl() {
        return mInstanceUrl;
    }

    public KMSUserAccess getDocumentUser() {
        return mDocumentUser;
    }

    public KMSUserAccess getUserAccess() {
        return mUserAccess;
    }

    public void setUserAccess(KMSUserAccess userAccess) {
        mUserAccess = userAccess;
    }

    public KMSUserAccessController getUserAccessController() {
        return mUserAccessController;
    }

    public KMSCommentsController getCommentsController() {
        return mCommentsController;
    }

    public KMSConfig getConfig() {
        return mConfig;
    }

    public Client getClient() {
        return mClient;
    }
}
