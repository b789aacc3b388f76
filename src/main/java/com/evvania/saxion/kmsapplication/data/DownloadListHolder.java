/*
 * One shared instance tracks downloads for the whole process. download lists the entry at once,
 * copies the files on a worker thread and posts every state change to the main thread.
 * getDownloadedEntries loads the list lazily from the list file, and each public method that
 * touches the list goes through it, so callers need no separate load step. A single listener, set
 * by the download screen, hears each progress tick and each finish.
 */
package com.evvania.saxion.kmsapplication.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvania.kaltura.kmssdk.Models.KMSEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Downloads entries into the files dir, the media as <id>.mp4 and the thumbnail as <id>.jpeg, and
 * keeps the list of downloaded entries there too, so that it survives a restart.
 */
public class DownloadListHolder {

    private static final String LIST_FILE = "downloads.list";
    private static DownloadListHolder sInstance;

    /**
     * Changes from the worker are posted here, so the worker itself never changes mEntries or
     * calls the listener.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<KMSEntry> mEntries;
    private OnDownloadProgressListener mListener;

    public interface OnDownloadProgressListener {
        void onDownloadProgress(KMSEntry entry);
    }

    public static synchronized DownloadListHolder getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadListHolder();
        }
        return sInstance;
    }

    public void setOnDownloadProgressListener(OnDownloadProgressListener listener) {
        mListener = listener;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<KMSEntry> getDownloadedEntries(Context context) {
        // The file is read once per process. Later calls return the same list, so callers change
        // the holder's own list.
        if (mEntries == null) {
            mEntries = new ArrayList<>();
            // A missing or unreadable file leaves the list empty instead of failing.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), LIST_FILE)))) {
                mEntries.addAll((ArrayList<KMSEntry>) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                // nothing was downloaded yet
            }
        }
        return mEntries;
    }

    public boolean isDownloaded(Context context, KMSEntry entry) {
        // Only the final .mp4 counts. A running download writes .part, so it reads as not
        // downloaded.
        return new File(context.getFilesDir(), entry.getId() + ".mp4").exists();
    }

    public void download(final Context context, final KMSEntry entry) {
        if (entry.isDownloading() || isDownloaded(context, entry)) {
            return;
        }
        entry.setDownloading(true);
        entry.setDownloadProgress(0);
        // The entry is listed before any bytes arrive, so the download screen can show it at
        // progress 0.
        getDownloadedEntries(context).add(entry);
        final File dir = context.getFilesDir();
        new Thread(() -> {
            // The media is written under another name until it is whole.
            File part = new File(dir, entry.getId() + ".part");
            try {
                // The thumbnail comes first, with no progress. If it fails, the media is never
                // fetched.
                copy(new URL(entry.getThumbnailUrl()), new File(dir, entry.getId() + ".jpeg"), null);
                copy(new URL(entry.getDataUrl()), part, entry);
                // The rename happens only after the whole stream is copied, so an .mp4 appears
                // only when its copy has finished.
                part.renameTo(new File(dir, entry.getId() + ".mp4"));
            } catch (IOException e) {
                part.delete();
            }
            mHandler.post(() -> {
                entry.setDownloading(false);
                // A failed download has no .mp4, so it leaves the list here, while a finished one
                // stays.
                if (!isDownloaded(context, entry)) {
                    mEntries.remove(entry);
                }
                // save leaves out entries still downloading, and this one was just marked done, so
                // it is written now.
                save(context);
                tellListener(entry);
            });
        }).start();
    }

    public void deleteDownloadedEntry(Context context, KMSEntry entry) {
        new File(context.getFilesDir(), entry.getId() + ".mp4").delete();
        new File(context.getFilesDir(), entry.getId() + ".jpeg").delete();
        getDownloadedEntries(context).remove(entry);
        save(context);
    }

    private void copy(URL from, File to, final KMSEntry progressEntry) throws IOException {
        URLConnection connection = from.openConnection();
        // This is -1 when the server sends no length, and then progress stays 0 throughout.
        long length = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int reported = 0;
            // The loop ends at end of stream, where read returns -1.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
                done += read;
                // The percent so far: 4,194,304 of 8,388,608 bytes gives 50. The long product
                // keeps large files from overflowing an int.
                final int progress = length > 0 ? (int) (done * 100 / length) : 0;
                // A tick is posted only when the whole percent rises, so a file gives at most
                // about 100 posts instead of one per 8 KB buffer.
                if (progressEntry != null && progress > reported) {
                    reported = progress;
                    mHandler.post(() -> {
                        progressEntry.setDownloadProgress(progress);
                        tellListener(progressEntry);
                    });
                }
            }
        }
    }

    private void tellListener(KMSEntry entry) {
        if (mListener != null) {
            mListener.onDownloadProgress(entry);
        }
    }

    private void save(Context context) {
        ArrayList<KMSEntry> downloaded = new ArrayList<>();
        for (KMSEntry entry : mEntries) {
            // Entries mid-download are left out of the file, so after a restart only finished
            // downloads are listed.
            if (!entry.isDownloading()) {
                downloaded.add(entry);
            }
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), LIST_FILE)))) {
            out.writeObject(downloaded);
        } catch (IOException e) {
            // the list is written again after the next change
        }
    }
}
