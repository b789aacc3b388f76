/*
 * Lists the replies to one comment, showing each reply's text, time since creation and author
 * name, with a long-press menu to copy a reply or delete it. The reply list is taken from the
 * comment at construction and used for the item count, menu lookups and removal, while binding
 * reads mComment.getReplies() again on each call. A long press checks the activity's connection
 * before opening the context menu, whose items share one click listener keyed by item id. Deleting
 * asks for confirmation, sends the delete request through the comments controller and removes the
 * reply from the list at once.
 */
package com.evvania.saxion.kmsapplication.adapters;

import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.kaltura.kmssdk.Controllers.KMSCommentsController;
import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSComment;
import com.evvania.saxion.kmsapplication.R;
import com.evvania.saxion.kmsapplication.activities.KMSActivity;
import com.evvania.saxion.kmsapplication.utils.Utils;

import java.util.List;

public class RepliesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final KMSActivity mActivity;
    private final KMS mKms;
    private KMSComment mComment;
    private final List<KMSComment> replies;

    public RepliesListAdapter(KMSComment comment, KMSActivity activity) {
        this.mComment = comment;
        this.replies = comment.getReplies();
        this.mActivity = activity;
        // The KMS instance supplies the comments controller that the delete action calls.
        this.mKms = KMS.getInstance(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reply_list_item, null);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ReplyViewHolder viewHolder = (ReplyViewHolder) holder;

        // The reply is fetched through mComment on every bind rather than from the replies field.
        KMSComment comment = mComment.getReplies().get(position);

        viewHolder.replyText.setText(comment.getText());
        viewHolder.replyDate.setText(Utils.getFormatterTimePassedFromDate(comment.getCreatedAt(), mActivity));
        viewHolder.replyAuthor.setText(comment.getDisplayName());
    }

    @Override
    public int getItemCount() {
        // A comment with null replies yields an empty list instead of a crash.
        return replies != null ? replies.size() : 0;
    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView replyText;
        TextView replyDate;
        TextView replyAuthor;
        View replyContainer;

        /**
         * One listener serves both menu items; it resolves the reply from the holder's adapter
         * position when the item is clicked, not when the menu was built.
         */
        private final MenuItem.OnMenuItemClickListener menuListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final KMSComment comment = getCurrentReply();
                switch (item.getItemId()) {
                    // Id 1 copies the reply text to the clipboard with the label "kms_comment".
                    case 1:
                        Utils.copyToClipboard("kms_comment", comment.getText(), mActivity);
                        break;
                    // Id 3 only opens a yes/no dialog; the request is sent from the positive
                    // button.
                    case 3:
                        new AlertDialog.Builder(mActivity)
                                .setTitle(mActivity.getString(R.string.delete_comment))
                                .setMessage(mActivity.getString(R.string.delete_comment_are_you_sure))
                                .setPositiveButton(mActivity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        String commentId = comment.getCommentId();
                                        // The completion callback does nothing, and the failure
                                        // callback shows a generic alert.
                                        mKms.getCommentsController().deleteComment(commentId, new KMSCommentsController.OnDeleteCommentsListener() {
                                            @Override
                                            public void onDeleteCommentsCompleted(String commentId) {

                                            }

                                            @Override
                                            public void onDeleteCommentsFailed() {
                                                Utils.generateAlert(mActivity);
                                            }
                                        });
                                        // The reply is removed locally right after the request is
                                        // issued, without waiting for either callback.
                                        replies.remove(comment);
                                        // The position is read when the user confirms, so it
                                        // reflects any removals that happened while the dialog was
                                        // open.
                                        notifyItemRemoved(getAdapterPosition());
                                    }
                                })
                                .setNegativeButton(mActivity.getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // User cancelled the dialog
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                        break;
                }
                return true;
            }
        };

        ReplyViewHolder(View itemView) {
            super(itemView);
            replyText = itemView.findViewById(R.id.reply_text);
            replyDate = itemView.findViewById(R.id.reply_date);
            replyAuthor = itemView.findViewById(R.id.reply_author);

            replyContainer = itemView.findViewById(R.id.reply_container);
            // Without a connection a snackbar is shown and the press is consumed, so no menu
            // opens; otherwise showContextMenu leads to onCreateContextMenu below.
            replyContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(!mActivity.hasConnection()){
                        mActivity.showNoConnectionSnackbar();
                        return true;
                    }
                    view.showContextMenu();
                    return true;
                }
            });
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // Ids 1 and 3 must match the cases in menuListener. Copy is always offered; delete
            // appears only when the reply reports it may be deleted.
            MenuItem copy = contextMenu.add(Menu.NONE, 1, Menu.NONE, R.string.copy);
            if(getCurrentReply().isAllowedToDelete()){
                MenuItem deleteItem = contextMenu.add(Menu.NONE, 3, Menu.NONE, R.string.delete);
                deleteItem.setOnMenuItemClickListener(menuListener);
            }
            copy.setOnMenuItemClickListener(menuListener);
        }

        /**
         * Uses the current adapter position, so the lookup follows rows that shifted after earlier
         * deletions.
         */
        private KMSComment getCurrentReply(){
            int position = getAdapterPosition();
            return replies.get(position);
        }
    }
}
