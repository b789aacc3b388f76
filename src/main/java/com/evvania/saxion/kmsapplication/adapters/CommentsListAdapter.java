/*
 * Shows an entry's comments as a list with a trailing progress row. The list holds a null slot
 * after the loaded comments while more remain on the server. getItemViewType maps that null to the
 * progress row. addComments swaps the null slot for the next page of comments. Each comment row
 * can show a Reply action, a "View N replies" link and a long-press context menu. The menu offers
 * copy, reply and delete, and its reply item reads the position stored with setPosition.
 */
package com.evvania.saxion.kmsapplication.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.kaltura.kmssdk.Controllers.KMSCommentsController;
import com.evvania.kaltura.kmssdk.Controllers.KMSUserAccessController;
import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSComment;
import com.evvania.kaltura.kmssdk.Models.KMSEntry;
import com.evvania.kaltura.kmssdk.Models.KMSUserAccess;
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSCommentsList;
import com.evvania.saxion.kmsapplication.KMSApplication;
import com.evvania.saxion.kmsapplication.R;
import com.evvania.saxion.kmsapplication.activities.CommentRepliesActivity;
import com.evvania.saxion.kmsapplication.activities.CommentsActivity;
import com.evvania.saxion.kmsapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * REPLIES and VIEW are joined around a count in onBindViewHolder, so 3 replies gives "View 3
     * replies".
     */
    private static final String REPLIES = " replies";
    private static final String VIEW = "View ";
    public static final String EMPTY_TEXT = "";
    /**
     * Intent extra key for CommentRepliesActivity, set to true by the context menu's reply item.
     */
    public static final String IS_ADD_REPLY_FOCUSED = "isAddReplyFocused";
    /**
     * Intent extra key that carries the adapter's stored position field, not the holder's adapter
     * position.
     */
    public static final String COMMENT_POSITION = "commentPosition";

    private final OnCommentReplyClickListener mReplyCallback;
    private KMSCommentsList mCommentsList;
    private final KMS mKms;
    private final KMSApplication mApp;
    private KMSEntry mEntry;
    private final CommentsActivity mActivity;
    private KMSUserAccess mUserAccess;
    /**
     * Comment text whose movement method onCreateContextMenu switched to arrow-key handling, so
     * onContextMenuClosed can switch it back.
     */
    private TextView mSelectedTextView;
    /**
     * Set and read only through setPosition/getPosition, and sent as the COMMENT_POSITION extra
     * when replying from the context menu.
     */
    private int position;

    public CommentsListAdapter(KMSCommentsList commentsList, KMSEntry entry, CommentsActivity activity, OnCommentReplyClickListener replyCallback) {
        mReplyCallback = replyCallback;
        mCommentsList = commentsList;
        mEntry = entry;
        // When the server has more comments than were loaded, a null slot is appended. That slot
        // renders as the progress row and is replaced by addComments. For example, 10 loaded of 25
        // total gives ten comments plus one null.
        if (mCommentsList.getTotalCount() != mCommentsList.size()) {
            mCommentsList.getObjects().add(null);
        }
        mActivity = activity;
        // The user access is captured once here, so a later login is not picked up by this
        // adapter. After a login the activity is finished instead.
        mKms = KMS.getInstance(mActivity);
        mUserAccess = mKms.getUserAccess();
        mApp = ((KMSApplication) mActivity.getApplication());
    }

    // restores link handling on the text selected for the context menu
    public void onContextMenuClosed() {
        if (mSelectedTextView != null) {
            mSelectedTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * View-type codes returned by getItemViewType: a real comment is VIEW_ITEM, and a null slot is
     * VIEW_PROG.
     */
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_PROG = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_ITEM) {
            View commentView = inflater.inflate(R.layout.comment_list_item, null);
            viewHolder = new CommentViewHolder(commentView);
        } else {
            View progressView = inflater.inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(progressView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof CommentViewHolder) {

            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            // Only comment positions reach this branch, because getItemViewType sends null slots
            // to ProgressViewHolder.
            KMSComment comment = mCommentsList.getObjects().get(position);
            commentViewHolder.commentText.setText(comment.getText());
            commentViewHolder.commentDate.setText(Utils.getFormatterTimePassedFromDate(comment.getCreatedAt(), mActivity));
            List replies = comment.getReplies() == null ? new ArrayList<KMSComment>() : comment.getReplies();
            // Reply is hidden when comments are closed on the entry, or when a logged-in user may
            // not post. Logged-out users still see it, so tapping it can prompt a login.
            boolean hideReply = mEntry.isCommentsClosed() || (mUserAccess.isUserLoggedIn() && !mUserAccess.isUserAllowedToPostComments());
            if (hideReply) {
                commentViewHolder.commentReplyButton.setVisibility(View.GONE);
            } else {
                // For logged-out users this listener replaces the one set in the CommentViewHolder
                // constructor, so a tap starts a login instead of calling mReplyCallback.
                if (!mUserAccess.isUserLoggedIn()) {
                    commentViewHolder.commentReplyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!mActivity.hasConnection()) {
                                mActivity.showNoConnectionSnackbar();
                                return;
                            }
                            KMS.getInstance(mActivity).getUserAccessController().login(mActivity, new KMSUserAccessController.OnUserLoginListener() {
                                @Override
                                public void onUserLoginCompleted(KMSUserAccess kmsUserAccess) {
                                    // After a successful login, cached data is cleared and the new
                                    // access and user id are stored. The activity is then
                                    // finished, so the screen is rebuilt under the new user. Login
                                    // failure or cancel leaves everything as it was.
                                    Utils.clearCachedDataAndFetch();
                                    mKms.setUserAccess(kmsUserAccess);
                                    Utils.setLastUserId(mActivity, kmsUserAccess);
                                    mActivity.finish();
                                }

                                @Override
                                public void onUserLoginFailed() {
                                }

                                @Override
                                public void onUserLoginCanceled() {
                                }
                            });
                        }
                    });
                }
                commentViewHolder.commentReplyButton.setVisibility(View.VISIBLE);
                // A comment without an id shows the "posting" label on the button.
                // onCreateContextMenu also offers no menu for such a comment.
                if (comment.getCommentId() == null) {
                    commentViewHolder.commentReplyButton.setText(mActivity.getResources().getString(R.string.posting));
                } else {
                    commentViewHolder.commentReplyButton.setText(mActivity.getResources().getString(R.string.reply));
                }
            }
            if (replies == null || replies.isEmpty()) {
                commentViewHolder.commentDotSeperator.setVisibility(View.GONE);
                commentViewHolder.commentViewReplies.setText(EMPTY_TEXT);
                commentViewHolder.commentViewReplies.setVisibility(View.GONE);
            } else {
                // The dot separator sits between Reply and the replies link, so it only shows when
                // both are visible.
                if (hideReply) {
                    commentViewHolder.commentDotSeperator.setVisibility(View.GONE);
                } else {
                    commentViewHolder.commentDotSeperator.setVisibility(View.VISIBLE);
                }
                commentViewHolder.commentViewReplies.setText(VIEW + replies.size() + REPLIES);
                commentViewHolder.commentViewReplies.setVisibility(View.VISIBLE);
            }
            commentViewHolder.commentAuthor.setText(comment.getDisplayName());

        } else {
            ProgressViewHolder progressBarHolder = (ProgressViewHolder) holder;
            progressBarHolder.progressBar.setIndeterminate(true);
            // The indeterminate spinner is tinted with a fixed hex colour using SRC_ATOP, which
            // keeps the drawable's shape and replaces its colour.
            progressBarHolder.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#01c2ff"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. Otherwise the count includes the trailing null slot, if one
        // is present.
        return (mCommentsList != null) ? mCommentsList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the default RecyclerView id, because stable ids are not set up here.
        return super.getItemId(position);
    }

    /**
     * Expects a non-empty list whose last element is the progress placeholder. On an empty list,
     * remove(size - 1) throws. No notify call is made here. For example, [c1..c10, null] plus 10
     * comments with the flag set gives [c1..c20, null].
     */
    public void addComments(ArrayList<KMSComment> commentsList, boolean shouldIncreaseNextPageLoadIndex) {
        ArrayList<KMSComment> commentsArrayList = mCommentsList.getObjects();
        int index = commentsArrayList.size() - 1;
        commentsArrayList.remove(index);
        commentsArrayList.addAll(commentsList);
        if (shouldIncreaseNextPageLoadIndex) {
            commentsArrayList.add(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot is the load-more placeholder, and every non-null object is a comment row.
        return mCommentsList.getObjects().get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears the item view's long-click listener before the holder is reused.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener{

        public TextView commentText, commentDate, commentAuthor, commentViewReplies, commentReplyButton;
        public View commentContainer, commentDotSeperator;

        /**
         * Looks the comment up by the holder's current adapter position, so the result follows
         * insertions and removals. If called while the holder is unbound, the position is
         * NO_POSITION (-1) and get throws.
         */
        private KMSComment getCurrentComment() {
            int position = getAdapterPosition();
            return mCommentsList.getObjects().get(position);
        }

        CommentViewHolder(View itemView) {
            super(itemView);

            commentText = itemView.findViewById(R.id.comment_text);
            commentDate = itemView.findViewById(R.id.comment_date);
            commentAuthor = itemView.findViewById(R.id.comment_author);
            commentViewReplies = itemView.findViewById(R.id.comment_view_replies_btn);
            commentViewReplies.setTextColor(Utils.getAppColor(mActivity));
            commentReplyButton = itemView.findViewById(R.id.comment_reply_btn);
            commentReplyButton.setText(itemView.getContext().getString(R.string.reply));
            commentReplyButton.setTextColor(Utils.getAppColor(mActivity));
            commentDotSeperator = itemView.findViewById(R.id.comments_dot_separator);
            // The default Reply action for logged-in users; onBindViewHolder replaces it for
            // logged-out users.
            commentReplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mReplyCallback != null) {
                        KMSComment comment = getCurrentComment();
                        mReplyCallback.onCommentReplyClick(comment, getAdapterPosition());
                    }
                }
            });
            commentViewReplies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KMSComment comment = getCurrentComment();
                    mReplyCallback.onCommentViewRepliesClick(comment, getAdapterPosition());
                }
            });

            commentContainer = itemView.findViewById(R.id.comment_container);
            commentContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Without a connection, the long press is consumed and a snackbar is shown, so
                    // no menu opens.
                    if (!mActivity.hasConnection()) {
                        mActivity.showNoConnectionSnackbar();
                        return true;
                    }
                    // Opens the context menu; onCreateContextMenu below builds it through the
                    // listener registered on itemView.
                    view.showContextMenu();
                    return true;
                }
            });
            itemView.setOnCreateContextMenuListener(this);

        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View itemView, ContextMenu.ContextMenuInfo contextMenuInfo) {

            // Only comments that have a server id get menu items. Menu item ids 1, 2 and 3 are the
            // cases handled by menuListener.
            if (getCurrentComment().getCommentId() != null) {

                MenuItem copy = menu.add(0, 1, 0, R.string.copy);
                MenuItem replyToComment = menu.add(0, 2, 0, R.string.reply);

                if (getCurrentComment().isAllowedToDelete()) {
                    MenuItem delete = menu.add(0, 3, 0, R.string.delete);
                    delete.setOnMenuItemClickListener(menuListener);
                }
                copy.setOnMenuItemClickListener(menuListener);
                replyToComment.setOnMenuItemClickListener(menuListener);

                // Arrow-key movement replaces link handling while the menu is open;
                // onContextMenuClosed restores LinkMovementMethod.
                commentText.setMovementMethod(ArrowKeyMovementMethod.getInstance());
                mSelectedTextView = commentText;
            }
        }

        private final MenuItem.OnMenuItemClickListener menuListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                final KMSComment comment = getCurrentComment();

                switch (item.getItemId()) {
                    case 1:
                        //Copy
                        Utils.copyToClipboard("kms_comment", comment.getText(), mActivity);
                        break;

                    case 2:
                        //reply
                        mApp.setCurrentComment(comment);
                        Intent intent = new Intent(mActivity, CommentRepliesActivity.class);
                        intent.putExtra(IS_ADD_REPLY_FOCUSED, true);
                        intent.putExtra(COMMENT_POSITION, position);

                        // The result comes back to mActivity's onActivityResult.
                        mActivity.startActivityForResult(intent, CommentsActivity.REPLIES_REQUEST);
                        mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.stay);

                        break;

                    case 3:
                        //Delete comment
                        new AlertDialog.Builder(mActivity)
                                .setTitle(mActivity.getString(R.string.delete_comment))
                                .setMessage(mActivity.getString(R.string.delete_comment_are_you_sure))
                                .setPositiveButton(mActivity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The server delete is only started here. The local list
                                        // is updated right away, and both callbacks are empty.
                                        mKms.getCommentsController().deleteComment(comment.getCommentId(), new KMSCommentsController.OnDeleteCommentsListener() {
                                            @Override
                                            public void onDeleteCommentsCompleted(String commentId) {
                                            }

                                            @Override
                                            public void onDeleteCommentsFailed() {

                                            }
                                        });
                                        // Removes the comment before notifying. getAdapterPosition
                                        // still reports the pre-removal index until
                                        // notifyItemRemoved runs.
                                        mCommentsList.getObjects().remove(comment);
                                        mActivity.updateCommentsCount();
                                        notifyItemRemoved(getAdapterPosition());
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
                        break;
                }
                // Returning true marks every menu click as handled, including unknown ids.
                return true;
            }
        };
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            // The bar is looked up with an id from the googlecast plugin's R class, not from the
            // app's own resources.
            progressBar = v.findViewById(com.kaltura.playkit.plugins.googlecast.R.id.progressBar);
        }
    }

    /**
     * Implemented by the host screen. Both methods receive the tapped comment and the holder's
     * adapter position.
     */
    public interface OnCommentReplyClickListener {
        void onCommentReplyClick(KMSComment comment, int position);
        void onCommentViewRepliesClick(KMSComment comment, int position);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
