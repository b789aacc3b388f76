/*
 * Shows the downloaded and in-progress entries and updates each row as its download advances. The
 * screen works on its own copy of DownloadListHolder's entries. It registers as the holder's
 * single progress listener while it lives and clears that listener in onDestroy.
 */
package com.evvania.saxion.kmsapplication.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.kaltura.kmssdk.Models.KMSEntry;
import com.evvania.saxion.kmsapplication.R;
import com.evvania.saxion.kmsapplication.adapters.DownloadListAdapter;
import com.evvania.saxion.kmsapplication.data.DownloadListHolder;

import java.util.ArrayList;

public class DownloadListActivity extends KMSActivity {

    /**
     * Sent as the notifyItemChanged payload, so that the adapter's partial bind can tell a
     * progress tick from a full change.
     */
    public static final String PROGRESS_PAYLOAD = "progress";

    private ArrayList<KMSEntry> mEntries;
    private DownloadListAdapter mAdapter;
    private View mEmptyText;

    public interface OnItemDeletedListener {
        void onItemDeleted();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        mEmptyText = findViewById(R.id.download_list_empty);
        // A copy: the adapter removes a deleted row itself, after the holder has dropped the entry.
        mEntries = new ArrayList<>(DownloadListHolder.getInstance().getDownloadedEntries(this));
        mAdapter = new DownloadListAdapter(this, mEntries, new OnItemDeletedListener() {
            @Override
            public void onItemDeleted() {
                showEmptyText();
            }
        });
        RecyclerView list = findViewById(R.id.download_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // Checked once at start; after that, only a deletion checks again.
        showEmptyText();
        DownloadListHolder.getInstance().setOnDownloadProgressListener(new DownloadListHolder.OnDownloadProgressListener() {
            @Override
            public void onDownloadProgress(KMSEntry entry) {
                int position = mEntries.indexOf(entry);
                // An entry that is not in this screen's copy gives -1, and no row is touched.
                if (position >= 0) {
                    mAdapter.notifyItemChanged(position, PROGRESS_PAYLOAD);
                }
            }
        });
    }

    private void showEmptyText() {
        mEmptyText.setVisibility(mEntries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The holder keeps just one listener, so clearing it stops calls into this destroyed
        // screen.
        DownloadListHolder.getInstance().setOnDownloadProgressListener(null);
        super.onDestroy();
    }
}
