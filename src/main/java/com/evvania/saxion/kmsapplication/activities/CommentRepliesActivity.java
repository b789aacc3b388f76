/*
 * Shows the replies of one comment and lets a permitted user post a new reply. The comment is read
 * from the application object, where CommentsActivity stores it just before starting this screen,
 * so it must be set before launch. A posted reply is appended to that same comment object, and
 * RESULT_OK tells the comments screen to redraw when it returns.
 */
package com.evvania.saxion.kmsapplication.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSComment;
import com.evvania.kaltura.kmssdk.Models.KMSUserAccess;
import com.evvania.saxion.kmsapplication.KMSApplication;
import com.evvania.saxion.kmsapplication.R;
import com.evvania.saxion.kmsapplication.adapters.CommentsListAdapter;
import com.evvania.saxion.kmsapplication.adapters.RepliesListAdapter;
import com.evvania.saxion.kmsapplication.utils.Utils;

public class CommentRepliesActivity extends KMSActivity {

    private KMSComment mComment;
    private RepliesListAdapter mAdapter;
    private EditText mAddReplyField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_replies);
        mComment = ((KMSApplication) getApplication()).getCurrentComment();
        mAdapter = new RepliesListAdapter(mComment, this);
        RecyclerView replies = findViewById(R.id.replies_list);
        replies.setLayoutManager(new LinearLayoutManager(this));
        replies.setAdapter(mAdapter);
        mAddReplyField = findViewById(R.id.add_reply_field);
        KMSUserAccess user = KMS.getInstance(this).getUserAccess();
        // The reply box is shown only to a logged-in user with posting rights; otherwise it is
        // gone and postReply cannot be reached.
        findViewById(R.id.add_reply_layout).setVisibility(user.isUserLoggedIn() && user.isUserAllowedToPostComments() ? View.VISIBLE : View.GONE);
        // The extra is true when the user tapped reply rather than view replies, so the input
        // field takes focus at once.
        if (getIntent().getBooleanExtra(CommentsListAdapter.IS_ADD_REPLY_FOCUSED, false)) {
            mAddReplyField.requestFocus();
        }
        findViewById(R.id.add_reply_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postReply(mAddReplyField.getText().toString().trim());
            }
        });
    }

    private void postReply(String text) {
        if (text.isEmpty()) {
            return;
        }
        // The field is cleared as soon as the request is sent, before the server answers.
        mAddReplyField.setText("");
        KMS.getInstance(this).getCommentsController().addComment(mComment.getEntryId(), mComment.getCommentId(), text, new KMS.OnResultListener<KMSComment>() {
            @Override
            public void onCompleted(KMSComment reply) {
                // Adding to the shared comment's list is what lets the comments screen show the
                // new reply after its own redraw.
                mComment.getReplies().add(reply);
                mAdapter.notifyDataSetChanged();
                setResult(RESULT_OK);
            }

            @Override
            public void onFailed() {
                Utils.generateAlert(CommentRepliesActivity.this);
            }
        });
    }
}
