/*
 * Base class of the app's screens, giving each a connectivity check, a no-connection message and
 * playback of the current playlist entry. playPlaylist reads the entries and index a screen stored
 * earlier through setPlaylistData on the application object, so that call must come first.
 */
package com.evvania.saxion.kmsapplication.activities;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.evvania.kaltura.kmssdk.Models.KMSEntry;
import com.evvania.saxion.kmsapplication.KMSApplication;
import com.evvania.saxion.kmsapplication.R;
import com.evvania.saxion.kmsapplication.data.DownloadListHolder;

import java.io.File;

public class KMSActivity extends AppCompatActivity {

    public boolean hasConnection() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void showNoConnectionSnackbar() {
        Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Hands the playlist's current entry to the device's video player: its file when it is
     * downloaded, else its media URL.
     */
    public void playPlaylist() {
        KMSApplication app = (KMSApplication) getApplication();
        // The stored index must lie within the stored list.
        KMSEntry entry = app.getPlaylistEntries().get(app.getPlaylistIndex());
        Uri media = Uri.parse(entry.getDataUrl());
        if (DownloadListHolder.getInstance().isDownloaded(this, entry)) {
            // The local file is offered to another app as a content URI from the FileProvider
            // whose authority is the package name plus ".files".
            media = FileProvider.getUriForFile(this, getPackageName() + ".files", new File(getFilesDir(), entry.getId() + ".mp4"));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(media, "video/*");
        // Gives the chosen player read access to that content URI for this one intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
