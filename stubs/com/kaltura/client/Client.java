/*
 * Stand-in for the Kaltura API client, which no registry here serves: only the members the app calls,
 * answering list requests from the instance document that the KMS stand-in loaded.
 */
package com.kaltura.client;

import com.kaltura.client.types.*;

import org.json.*;

import java.util.*;

public class Client {

    private final JSONObject mDocument;
    private String mKs;

    /**
     * Built from the loaded instance document, whereas the Kaltura client is built from a
     * connection configuration and reads its lists from a server.
     */
    public Client(JSONObject document) {
        mDocument = document;
    }

    public String getKs() {
        return mKs;
    }

    public void setKs(String ks) {
        mKs = ks;
    }

    /** The entry's cue points of one type: "thumb", "question", "answer" or "annotation". */
    public List<CuePoint> listCuePoints(String entryId, String type) {
        List<CuePoint> found = new ArrayList<>();
        for (JSONObject o : list("cuePoints", "entryId", entryId)) {
            if (!type.equals(o.optString("type"))) {
                continue;
            }
            switch (type) {
                case "thumb":
                    found.add(new ThumbCuePoint(o));
                    break;
                case "question":
                    found.add(new QuestionCuePoint(o));
                    break;
                case "answer":
                    found.add(new AnswerCuePoint(o));
                    break;
                default:
                    found.add(new Annotation(o));
            }
        }
        return found;
    }

    public List<MediaEntry> listChildEntries(String parentEntryId) {
        List<MediaEntry> found = new ArrayList<>();
        for (JSONObject o : list("entries", "parentEntryId", parentEntryId)) {
            found.add(new MediaEntry(o));
        }
        return found;
    }

    private List<JSONObject> list(String array, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray objects = mDocument.optJSONArray(array);
        for (int i = 0; objects != null && i < objects.length(); i++) {
            if (value.equals(objects.optJSONObject(i).optString(key))) {
                found.add(objects.optJSONObject(i));
            }
        }
        return found;
    }
}
