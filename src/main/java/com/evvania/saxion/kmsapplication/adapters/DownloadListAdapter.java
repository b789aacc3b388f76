/*
 * Lists downloaded entries in swipeable rows. Each row has a share action, a delete-download
 * button and a tap-to-play action. A full bind fills in the title, author, duration, a thumbnail
 * read from app storage and the swipe drag edges. A bind with payloads changes only the download
 * progress bar and icon. The delete button confirms first, then deletes the download through
 * DownloadListHolder, drops the entry from the shared list and informs the OnItemDeletedListener.
 * Tapping a row passes the whole list and the row's index to the application as a playlist.
 */
package com.evvania.saxion.kmsapplication.adapters;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSConfig;
import com.evvania.kaltura.kmssdk.Models.KMSEntry;
import com.evvania.saxion.kmsapplication.KMSApplication;
import com.evvania.saxion.kmsapplication.R;
import com.evvania.saxion.kmsapplication.activities.DownloadListActivity;
import com.evvania.saxion.kmsapplication.activities.KMSActivity;
import com.evvania.saxion.kmsapplication.data.DownloadListHolder;
import com.evvania.saxion.kmsapplication.utils.SwipeLayout;
import com.evvania.saxion.kmsapplication.utils.Utils;
import com.evvania.saxion.kmsapplication.views.MediaIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<KMSEntry> mEntryList;
    private KMSActivity mActivity;
    private final DownloadListActivity.OnItemDeletedListener mOnItemDeletedListener;
    /**
     * Index of the last tapped row, written just before it is handed to setPlaylistData.
     */
    private int mCurrentPosition;

    public DownloadListAdapter(KMSActivity activity,
                               ArrayList<KMSEntry> entryList,
                               DownloadListActivity.OnItemDeletedListener onItemDeletedListener) {
        mEntryList = entryList;
        mActivity = activity;
        mOnItemDeletedListener = onItemDeletedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_list_item, null);
        return new EntryViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        // With no payload, the call goes to super, which runs the full two-argument bind below.
        // Partial updates only happen when a payload is sent.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
            return;
        }

        if (viewHolder instanceof EntryViewHolder) {
            KMSEntry kmsEntry = mEntryList.get(position);
            EntryViewHolder entryViewHolder = (EntryViewHolder) viewHolder;
            // In-progress downloads show a determinate bar filled to getDownloadProgress and a
            // cancel icon. Otherwise the bar is hidden (INVISIBLE keeps its space) and the icon
            // shows downloaded or not.
            if (kmsEntry.isDownloading()) {
                entryViewHolder.downloadProgressBar.setVisibility(View.VISIBLE);
                entryViewHolder.downloadProgressBar.setIndeterminate(false);
                entryViewHolder.downloadProgressBar.setProgress(kmsEntry.getDownloadProgress());
                entryViewHolder.downloadButton.setImageResource(R.drawable.download_cancel_icon);
            } else {
                if (DownloadListHolder.getInstance().isDownloaded(mActivity, kmsEntry)) {
                    entryViewHolder.downloadProgressBar.setVisibility(View.INVISIBLE);
                    entryViewHolder.downloadButton.setImageResource(R.drawable.download_complete_icon);
                } else {
                    entryViewHolder.downloadProgressBar.setVisibility(View.INVISIBLE);
                    entryViewHolder.downloadButton.setImageResource(R.drawable.download_default_icon);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final KMSEntry entry = mEntryList.get(position);

        if (holder instanceof EntryViewHolder) {
            EntryViewHolder entryViewHolder = (EntryViewHolder) holder;
            entryViewHolder.titleView.setText(entry.getName());
            entryViewHolder.authorView.setText(entry.getDisplayName());
            // A duration of zero or less hides the label entirely.
            if (entry.getDuration() > 0) {
                entryViewHolder.durationView.setVisibility(View.VISIBLE);
                entryViewHolder.durationView.setText(Utils.secondsToFormattedTime(entry.getDuration()));
            } else {
                entryViewHolder.durationView.setVisibility(View.GONE);
            }
            // The thumbnail is read from "<entry id>.jpeg" in the app's files directory.
            // BitmapFactory.decodeFile returns null for a missing or unreadable file, which leaves
            // the image empty.
            Bitmap thumbnail = BitmapFactory.decodeFile(mActivity.getFilesDir() + "/" + entry.getId() + ".jpeg");
            entryViewHolder.imageView.setImageBitmap(thumbnail);

            // Both swipe directions are enabled: bottomWrapper1 is revealed from the right edge
            // and bottomWrapper2 from the left.
            entryViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            entryViewHolder.swipeLayout.setLeftSwipeEnabled(true);
            entryViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, entryViewHolder.bottomWrapper1);
            entryViewHolder.swipeLayout.setRightSwipeEnabled(true);
            entryViewHolder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, entryViewHolder.bottomWrapper2);
            entryViewHolder.shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.onShareClick(mActivity, entry);
                }
            });
            entryViewHolder.bottomWrapper1.setBackgroundColor(Utils.getAppColor(mActivity));
            entryViewHolder.bottomWrapper2.setBackgroundColor(Utils.getAppColor(mActivity));
            // A full bind always resets to the downloaded state; payload binds above override this
            // while a download is in progress.
            entryViewHolder.downloadProgressBar.setVisibility(View.INVISIBLE);
            entryViewHolder.downloadButton.setImageResource(R.drawable.download_complete_icon);
            entryViewHolder.mediaIndicatorView.setEntry(entry);
            Utils.set360Icon(mActivity, entry, entryViewHolder.durationView);
        }
    }

    @Override
    public int getItemCount() {
        return (mEntryList != null) ? mEntryList.size() : 0;
    }

    private void removeItem(int position) {
        mEntryList.remove(position);
        notifyItemRemoved(position);
        // After removal, rows from the removed index on are rebound so their positions match the
        // shortened list.
        notifyItemRangeChanged(position, mEntryList.size());
    }

    public void removeItem(String entryId) {
        for (KMSEntry kmsEntry : mEntryList) {
            // Matches on entry id and removes only the first match. The break is needed because
            // removing inside a for-each loop would throw ConcurrentModificationException on the
            // next iteration.
            if (kmsEntry.getId().equals(entryId)) {
                removeItem(mEntryList.indexOf(kmsEntry));
                break;
            }
        }
    }

    /**
     * inside the view holder functionality
     */
    public class EntryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, authorView, durationView;
        ImageView imageView, downloadButton, likeImage, saveToPlaylistImage, watchLaterImage, shareImage;
        SwipeLayout swipeLayout;
        ProgressBar downloadProgressBar;
        MediaIndicatorView mediaIndicatorView;
        View entryLayout, bottomWrapper1, bottomWrapper2;

        public EntryViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.entry_title);
            authorView = itemView.findViewById(R.id.entry_author);
            KMSConfig config = KMS.getInstance(mActivity).getConfig();
            // The publisher name is hidden both when there is no config and when the config asks
            // for it; INVISIBLE keeps the row layout unchanged.
            if (config == null || config.isHidePublisherName()) {
                authorView.setVisibility(View.INVISIBLE);
            }
            durationView = itemView.findViewById(R.id.entry_duration);
            imageView = itemView.findViewById(R.id.entry_image);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            bottomWrapper1 = itemView.findViewById(R.id.bottom_wrapper1);
            shareImage = itemView.findViewById(R.id.share_image);
            saveToPlaylistImage = itemView.findViewById(R.id.save_to_playlist_image);
            // Save-to-playlist and watch-later are hidden in this list. Like, below, is shown but
            // disabled and dimmed to half opacity.
            saveToPlaylistImage.setVisibility(View.GONE);
            watchLaterImage = itemView.findViewById(R.id.watch_later_image);
            watchLaterImage.setVisibility(View.GONE);
            bottomWrapper2 = itemView.findViewById(R.id.bottom_wrapper2);
            downloadProgressBar = itemView.findViewById(R.id.downloadProgress);
            mediaIndicatorView = itemView.findViewById(R.id.media_indicator_view);
            downloadButton = itemView.findViewById(R.id.download_button);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = getAdapterPosition();
                    // A tap during a layout change can report NO_POSITION, which would make get
                    // throw, so it is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The entry is captured before the dialog opens and later removed by
                    // reference. It is still the right entry if positions shift while the dialog
                    // is showing.
                    final KMSEntry entry = mEntryList.get(position);

                    new AlertDialog.Builder(mActivity)
                            .setTitle(mActivity.getString(R.string.delete_download_entry))
                            .setMessage(mActivity.getString(R.string.delete_download_entry_are_you_sure))
                            .setPositiveButton(mActivity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    DownloadListHolder.getInstance().deleteDownloadedEntry(mActivity, entry);
                                    mEntryList.remove(entry);
                                    // Rebinds every row after the removal, then lets the listener
                                    // react, for example to the list becoming empty.
                                    notifyDataSetChanged();

                                    if (mOnItemDeletedListener != null) {
                                        mOnItemDeletedListener.onItemDeleted();
                                    }

                                }
                            })
                            .setNegativeButton(mActivity.getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
            likeImage = itemView.findViewById(R.id.like_image);
            likeImage.setEnabled(false);
            likeImage.setAlpha(0.5f);
            likeImage.setImageResource(R.drawable.heart_hollow_icon);

            entryLayout = itemView.findViewById(R.id.entry_layout);
            entryLayout.setBackgroundColor(Utils.getAppColor(mActivity));
            entryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position is read at tap time, so it reflects earlier removals;
                    // NO_POSITION is ignored as above.
                    mCurrentPosition = getAdapterPosition();
                    if (mCurrentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    ((KMSApplication) mActivity.getApplicationContext()).setPlaylistData(mEntryList,null, mCurrentPosition, "", "Downloads", true);
                    mActivity.playPlaylist();
                }
            });
        }
    }
}
