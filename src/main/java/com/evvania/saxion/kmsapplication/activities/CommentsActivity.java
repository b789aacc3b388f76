/*
 * Lists an entry's comments page by page and lets a permitted user add one or open a comment's
 * replies. Page 1 creates the adapter over the returned list. Later pages are requested when the
 * scroll listener finds the null progress row on screen, and they are appended through that
 * adapter. mLoading keeps one page request in flight at a time, and mLoadedPages holds the last
 * page received. The shown count lives in mCommentsCount and is written only through
 * showCommentsCount, which raises it on posting and lowers it when the adapter reports a deletion.
 */
package com.evvania.saxion.kmsapplication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSComment;
import com.evvania.kaltura.kmssdk.Models.KMSEntry;
import com.evvania.kaltura.kmssdk.Models.KMSUserAccess;
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSCommentsList;
import com.evvania.saxion.kmsapplication.KMSApplication;
import com.evvania.saxion.kmsapplication.R;
import com.evvania.saxion.kmsapplication.adapters.CommentsListAdapter;
import com.evvania.saxion.kmsapplication.utils.Utils;

public class CommentsActivity extends KMSActivity implements CommentsListAdapter.OnCommentReplyClickListener {

    public static final String ENTRY = "entry";
    /**
     * The number of comments per request; it is also used to tell whether more pages remain.
     */
    private static final int PAGE_SIZE = 5;
    public static final int REPLIES_REQUEST = 123;

    private KMS mKms;
    private KMSEntry mEntry;
    private KMSCommentsList mCommentsList;
    private CommentsListAdapter mAdapter;
    private RecyclerView mCommentsView;
    private TextView mCountView;
    private EditText mAddCommentField;
    /**
     * Mirrors the number shown in mCountView, so that a post or a delete can adjust it by one.
     */
    private int mCommentsCount;
    private int mLoadedPages;
    /**
     * True while a page request is in flight; it is set before the request and cleared in both
     * callbacks.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        mKms = KMS.getInstance(this);
        mEntry = (KMSEntry) getIntent().getSerializableExtra(ENTRY);
        mCountView = findViewById(R.id.comments_count);
        mAddCommentField = findViewById(R.id.add_comment_field);
        KMSUserAccess user = mKms.getUserAccess();
        // Posting also needs the entry's comments to be open, while the replies screen checks only
        // login and rights.
        boolean mayPost = user.isUserLoggedIn() && user.isUserAllowedToPostComments() && !mEntry.isCommentsClosed();
        findViewById(R.id.add_comment_layout).setVisibility(mayPost ? View.VISIBLE : View.GONE);
        findViewById(R.id.add_comment_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postComment(mAddCommentField.getText().toString().trim());
            }
        });
        mCommentsView = findViewById(R.id.comments_list);
        mCommentsView.setLayoutManager(new LinearLayoutManager(this));
        mCommentsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The progress row, a null entry, came into view: the next page is loaded.
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // last >= 0 skips the case of no visible rows, where findLastVisibleItemPosition
                // returns NO_POSITION (-1). mLoading stops a burst of scroll events from asking
                // for the same page twice.
                if (!mLoading && last >= 0 && mCommentsList.getObjects().get(last) == null) {
                    loadPage(mLoadedPages + 1);
                }
            }
        });
        // Pages are numbered from 1, and this first call also creates the adapter and list that
        // postComment and later pages use.
        loadPage(1);
    }

    private void loadPage(final int page) {
        mLoading = true;
        mKms.getCommentsController().getComments(mEntry.getId(), page, PAGE_SIZE, new KMS.OnResultListener<KMSCommentsList>() {
            @Override
            public void onCompleted(KMSCommentsList comments) {
                mLoading = false;
                // Recorded only on success, so after a failure the same page is asked for again
                // when the progress row next scrolls into view.
                mLoadedPages = page;
                // Page 1 replaces the list and the adapter outright and takes the server's total
                // as the count.
                if (page == 1) {
                    mCommentsList = comments;
                    mAdapter = new CommentsListAdapter(comments, mEntry, CommentsActivity.this, CommentsActivity.this);
                    mCommentsView.setAdapter(mAdapter);
                    showCommentsCount(comments.getTotalCount());
                } else {
                    // The flag is true while comments remain beyond the pages loaded. For example,
                    // page 2 with PAGE_SIZE 5 covers 10, so a total of 12 gives true and a total
                    // of 10 gives false.
                    mAdapter.addComments(comments.getObjects(), page * PAGE_SIZE < comments.getTotalCount());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                mLoading = false;
                showNoConnectionSnackbar();
            }
        });
    }

    /** Shown at the top at once, without an id until the server answers. */
    private void postComment(String text) {
        if (text.isEmpty()) {
            return;
        }
        mAddCommentField.setText("");
        final KMSComment posting = new KMSComment(mEntry.getId(), text, mKms.getUserAccess().getDisplayName());
        // The placeholder goes to index 0 of mCommentsList. The adapter is then told of one new
        // row at 0, and the list scrolls there so the user sees it.
        mCommentsList.getObjects().add(0, posting);
        mAdapter.notifyItemInserted(0);
        mCommentsView.scrollToPosition(0);
        // The count rises together with the placeholder, before the server confirms the post.
        showCommentsCount(mCommentsCount + 1);
        mKms.getCommentsController().addComment(mEntry.getId(), null, text, new KMS.OnResultListener<KMSComment>() {
            @Override
            public void onCompleted(KMSComment comment) {
                // The placeholder is looked up again rather than assumed to be at 0, since loads
                // or deletes while the request ran can shift it. The server's comment then takes
                // its place.
                int position = mCommentsList.getObjects().indexOf(posting);
                mCommentsList.getObjects().set(position, comment);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailed() {
                Utils.generateAlert(CommentsActivity.this);
            }
        });
    }

    /** Called by the adapter once it has removed a deleted comment. */
    public void updateCommentsCount() {
        showCommentsCount(mCommentsCount - 1);
    }

    private void showCommentsCount(int count) {
        mCommentsCount = count;
        mCountView.setText(getString(R.string.comments_count, count));
    }

    @Override
    public void onCommentReplyClick(KMSComment comment, int position) {
        openReplies(comment, true);
    }

    @Override
    public void onCommentViewRepliesClick(KMSComment comment, int position) {
        openReplies(comment, false);
    }

    private void openReplies(KMSComment comment, boolean isAddReplyFocused) {
        ((KMSApplication) getApplication()).setCurrentComment(comment);
        Intent intent = new Intent(this, CommentRepliesActivity.class);
        intent.putExtra(CommentsListAdapter.IS_ADD_REPLY_FOCUSED, isAddReplyFocused);
        startActivityForResult(intent, REPLIES_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the replies screen redraws everything, because the shared comment object
        // may hold new replies. mAdapter is null until page 1 has arrived.
        if (requestCode == REPLIES_REQUEST && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        if (mAdapter != null) {
            // The adapter is told when a context menu closes, and only once page 1 has created it.
            mAdapter.onContextMenuClosed();
        }
    }
}
