/*
 * Holds process-wide state that screens pass to each other without intents: the comment whose
 * replies are open, and an entry list with the position to play. onCreate stores the instance, so
 * getInstance returns null until the application has been created. Each getter returns the stored
 * object itself, so changes made through it are seen by every screen.
 */
package com.evvania.saxion.kmsapplication;

import android.app.Application;

import com.evvania.kaltura.kmssdk.Models.KMSComment;
import com.evvania.kaltura.kmssdk.Models.KMSEntry;

import java.util.List;

public class KMSApplication extends Application {

    private static KMSApplication sInstance;
    private KMSComment mCurrentComment;
    private List<KMSEntry> mPlaylistEntries;
    private int mPlaylistIndex;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static KMSApplication getInstance() {
        return sInstance;
    }

    public KMSComment getCurrentComment() {
        return mCurrentComment;
    }

    public void setCurrentComment(KMSComment currentComment) {
        mCurrentComment = currentComment;
    }

    /**
     * Only the entries and the index are kept here, and playPlaylist in KMSActivity reads them
     * back.
     */
    public void setPlaylistData(List<KMSEntry> entries, String playlistId, int index, String searchTerm, String source, boolean isOffline) {
        mPlaylistEntries = entries;
        mPlaylistIndex = index;
    }

    public List<KMSEntry> getPlaylistEntries() {
        return mPlaylistEntries;
    }

    public int getPlaylistIndex() {
        return mPlaylistIndex;
    }
}
